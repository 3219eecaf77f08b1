/*
 * Inflates the column header for an invitation ranking list and lets callers relabel its third
 * column through setType.
 */
package com.jalreria.taskmoney.ui.view.titleBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalreria.taskmoney.R;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

public class InvitationRankingListTitleBar extends BaseViewGroup implements ITitleBar {
    TextView tv3;

    public InvitationRankingListTitleBar(Context context) {
        super(context);
    }

    public InvitationRankingListTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvitationRankingListTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Needs tv3 from onCreate. Type 1 labels the column as orders taken and type 2 as number of
     * people; any other value keeps the current text.
     */
    public void setType(int type){
        switch (type){
            case 1:
                tv3.setText("接单量");
                break;
            case 2:
                tv3.setText("人数");
                break;
        }
    }

    @Override
    protected void onCreate(Context context) {
      inflate(context, R.layout.view_invitation_ranking_list_titlebar,this);
      tv3 = findViewById(R.id.tv3);
    }


    /**
     * Text is ignored; the header has no title.
     */
    @Override
    public void setTitleText(CharSequence text) {

    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView() {
        return this;
    }
}
