// Stand-in for the Tencent player SDK (com.tencent.rtmp.ui.TXCloudVideoView): the view a
// TXVodPlayer renders into. The stand-in player renders nothing, so it is a plain FrameLayout.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases the rendering surface; nothing is rendered here, so there is nothing to free. */
    public void onDestroy() {
    }
}
