/*
 * Plays a video from a URL passed in the "data" extra, using the PlayerView in the activity's
 * layout. onCreate sets the URL and starts playback at once. Each later lifecycle callback is
 * forwarded to the player after the matching super call. No presenter is attached.
 */
package com.jalreria.taskmoney.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.jalreria.taskmoney.R;
import com.jalreria.taskmoney.mvp.contract.CommonContract;
import com.jalreria.taskmoney.ui.view.player.PlayerView;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

public class VideoPlayerActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * The URL travels under the key "data", which onCreate reads back.
     */
    public static Intent getIntent(Context context, String data){
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("data", data);
        return intent;
    }

    String playerUrl;

    PlayerView mPlayerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        playerUrl = getIntent().getStringExtra("data");

        mPlayerView = findViewById(R.id.PlayerView);

        // The URL is set before playback starts; a missing extra passes null to setPlayerUrl.
        mPlayerView.setPlayerUrl(playerUrl);

        mPlayerView.startPlayVod();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each forward is guarded so the callback does not throw if the view was never assigned.
        if (mPlayerView != null)
            mPlayerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayerView != null)
            mPlayerView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayerView != null)
            mPlayerView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayerView != null)
            mPlayerView.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    public void httpOnSuccess(int type, JsonElement data, String msg) {

    }


    @Override
    public void httpOnError(int type, int code, String msg) {

    }
}
