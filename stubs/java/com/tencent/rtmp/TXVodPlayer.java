// Stand-in for the Tencent player SDK (com.tencent.rtmp.TXVodPlayer). It plays nothing: it keeps
// the player's state (url, playing/paused, rate, render mode, position) and reports to the
// listener, on the main thread, what playing a stream with no decodable frames gives: begin, then
// one progress report (duration 0) after the usual 500 ms interval, then end. Pausing holds the
// reports; resuming goes on with them.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    private static final long PROGRESS_INTERVAL_MS = 500;
    /** Nothing decodes, so every stream has no length. */
    private static final int DURATION_MS = 0;

    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;
    private String url;
    private float rate = 1.0F;
    private int renderMode;
    private boolean playing;
    private int positionMs;
    /** Counts starts, stops and resumes, so that reports of an earlier run are dropped. */
    private int run;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    /** 0 when started, -1 without a URL. */
    public int startPlay(String playUrl) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        url = playUrl;
        positionMs = 0;
        playing = true;
        final int thisRun = ++run;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (thisRun == run) report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "begin");
        });
        scheduleProgress();
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        run++;
        url = null;
        playing = false;
        positionMs = 0;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        run++;
        playing = false;
    }

    public void resume() {
        if (url != null && !playing) {
            playing = true;
            run++;
            scheduleProgress();
        }
    }

    public void seek(float seconds) {
        positionMs = Math.max(0, Math.min((int) (seconds * 1000), DURATION_MS));
    }

    private void scheduleProgress() {
        final int thisRun = run;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (thisRun != run || !playing) return;
            report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, "progress");
            // The position has reached the (zero) duration: the stream is over.
            playing = false;
            url = null;
            run++;
            report(TXLiveConstants.PLAY_EVT_PLAY_END, "end");
        }, PROGRESS_INTERVAL_MS);
    }

    private void report(int event, String message) {
        if (listener == null) return;
        Bundle param = new Bundle();
        param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, positionMs);
        param.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, DURATION_MS);
        param.putInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS, DURATION_MS);
        param.putString(TXLiveConstants.EVT_DESCRIPTION, message);
        listener.onPlayEvent(this, event, param);
    }
}
