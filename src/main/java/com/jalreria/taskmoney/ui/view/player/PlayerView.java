package com.jalreria.taskmoney.ui.view.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.orhanobut.logger.Logger;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.jalreria.taskmoney.R;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 播放器控制View
 */
public class PlayerView extends BaseViewGroup implements ITXVodPlayListener {

    /**
     * 基础控制层
     */
    View controlLayout;

    /**
     * 播放器界面
     */
    View playerLayout;

    /**
     * 加载动画
     */
    ImageView mLoadingView;

    /**
     * 遮罩
     */
    View hieView;

    /**
     * 播放器界面
     */
    View plaerView;

    /**
     * 视频显示
     */
    TXCloudVideoView mView;

    /**
     * 底部控制
     */
    View bottomRoot;
    /**
     * 播放
     */
    ImageView playerIcon;
    /**
     * 当前播放时间
     */
    TextView mTextStart;
    /**
     * 总播放时间
     */
    TextView mTextDuration;

    /**
     * 全屏
     */
    ImageView qpIcon;

    /**
     * 进度条
     */
    SeekBar seekBar;

    /**
     * 是否开始播放
     */
    public boolean mVideoPlay;

    /**
     * 是否暂停播放
     */
    public boolean mVideoPause;

    /**
     * 是否手动设置,滑动中
     */
    boolean mStartSeek;

    /**
     * 是否在后台
     */
    boolean isInBackground;

    /**
     * 视频播放器渲染模式
     */
    private int mCurrentRenderMode;

    /**
     * 视频渲染角度 1:竖屏 0:横屏
     */
    private int mCurrentRenderRotation;
    /**
     * 播放速度
     */
    private int mCurrentRateType;

    /**
     * Watches the device angle through the sensor and snaps each reading to 0, 90, 180 or 270
     * degrees. Only while in landscape does it ask the Activity for landscape or reverse
     * landscape. It is disabled in onDestroy.
     */
    OrientationEventListener mOrientationListener;
    /**
     * Last snapped angle seen by mOrientationListener, starting at 0. A reading is skipped when
     * its snapped angle equals this value, so each quarter turn is acted on once.
     */
    int mOrientation;

    /**
     * Width and height saved just before switching to landscape, then written back into the layout
     * params when returning to portrait.
     */
    int mWidth;
    int mHeight;

    /**
     * Listener passed to the most recent startCountTimer call. stopCountTimer clears it, but a
     * running timer calls the listener captured from its own method parameter, not this field.
     */
    TimerListener listener;

    /**
     * 分享
     */
    ImageView shareIcon;

    /**
     * 功能控制
     */
    ImageView gdIcon;

    /**
     * 计时器
     */
    CountDownTimer mTimer;

    /**
     * 顶部窗口
     */
    View topRoot;

    /**
     * 控制窗口
     */
    PlayerSettingWindow mPlayerSettingWindow;

    /**
     * 播放率选择
     */
    private Float[] mRates;

    /**
     * 播放器地址
     */
    String playerUrl;

    /**
     * 播放倍率
     */
    float mPlayRate = 1;

    /**
     * 播放器类型
     */
    int playerType;

    /**
     * 手势控制
     */
    PlayerGestureControlView mPlayerGestureControlView;

    /**
     * 点播播放
     */
    public TXVodPlayer mVodPlayer;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters: initViews must bind the views before initPlayer runs, because initPlayer
     * attaches the player to mView and sets listeners on the bound views.
     */
    @Override
    protected void onCreate(Context mContext) {
        View.inflate(mContext, R.layout.view_player, this);
        initViews();
        initPlayer();
    }

    public void hideControlLayout() {
        controlLayout.setVisibility(GONE);
    }

    /**
     * 设置播放器类型
     *
     * @param type 0:默认播放器 1:无控制栏播放器
     */
    public void setPlayerType(int type) {
        // Uses views from initViews and mVodPlayer from initPlayer, so it only works after
        // onCreate has run. Type 1 also makes showBottomRoot return early, so the bottom bar and
        // its hide timer never come back for that type. Values other than 0 and 1 only store the
        // type.
        this.playerType = type;
        switch (type) {
            case 0:
                topRoot.setBackgroundResource(R.drawable.player_top_shadow);
                hieView.setBackgroundColor(Color.TRANSPARENT);
                mView.setBackgroundColor(Color.TRANSPARENT);
                bottomRoot.setVisibility(VISIBLE);
                playerLayout.setVisibility(VISIBLE);
                shareIcon.setVisibility(VISIBLE);
                break;
            case 1:
                topRoot.setBackgroundColor(0xFFFFFF);
                hieView.setBackgroundColor(0xFFFFFF);
                mView.setBackgroundColor(0xFFFFFF);
                // 铺满屏幕
                mCurrentRenderMode = 0;
                mVodPlayer.setRenderMode(mCurrentRenderMode);
                bottomRoot.setVisibility(GONE);
                playerLayout.setVisibility(GONE);
                shareIcon.setVisibility(GONE);
                break;
        }
    }

    /**
     * Only stores the URL; nothing plays until startPlayVod reads it.
     */
    public void setPlayerUrl(String url) {
        this.playerUrl = url;
    }

    /**
     * Returns false with a toast when StringTools.isNull rejects the URL, and returns false when
     * startPlay returns non-zero. On success it shows the bottom bar with its 5 s hide timer and
     * starts the loading animation, which onPlayEvent stops once the matching player events
     * arrive.
     */
    public boolean startPlayVod() {
        if (StringTools.isNull(playerUrl)) {
            ToastUtils.show("播放失败! 没有找到播放地址");
            return false;
        }
        // Render mode and speed are reapplied on every start, so choices made in the settings
        // popup survive a stop. mCurrentRateType must stay within 0..3 to index mRates.
        mVodPlayer.setRenderMode(mCurrentRenderMode);
        mVodPlayer.setRate(mRates[mCurrentRateType]);
        // The pause icon and mVideoPlay are set before startPlay and rolled back if it fails, so
        // the play button's state always matches the outcome.
        playerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_pause));
        mVideoPlay = true;
        if (mVodPlayer.startPlay(playerUrl) != 0) {
            playerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_player));
            mVideoPlay = false;
            return false;
        }
        showBottomRoot();
        startLoadingAnimation();
        return true;
    }

    /**
     * Puts the player and controls back in the stopped state and notifies the listener with code
     * 29. onPlayEvent also calls this on the end event and on some error codes.
     */
    public void stopPlayVod() {
        playerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_player));
        stopLoadingAnimation();
        // Must follow stopLoadingAnimation, which hides hieView; reversing the two lines would
        // leave the cover hidden after stopping.
        hieView.setVisibility(VISIBLE);
        if (mVodPlayer != null)
            mVodPlayer.stopPlay(true);
        mVideoPause = false;
        mVideoPlay = false;
        showBottomRoot();
        showTopRoot();
        // showBottomRoot just started a 5 s hide timer; cancelling it here keeps the bottom bar on
        // screen while playback is stopped.
        stopCountTimer();
        if (getListener() != null) {
            getListener().onInteractionView(29, null);
        }
    }

    /**
     * Binds the inflated layout's views. hieView starts visible and is first hidden when
     * stopLoadingAnimation runs.
     */
    private void initViews() {
        controlLayout = findViewById(R.id.controlLayout);
        playerLayout = findViewById(R.id.playerLayout);
        hieView = findViewById(R.id.hieView);
        plaerView = findViewById(R.id.plaerView);
        mView = (TXCloudVideoView) findViewById(R.id.video_view);
        bottomRoot = findViewById(R.id.bottomRoot);
        playerIcon = (ImageView) findViewById(R.id.playerIcon);
        mTextStart = (TextView) findViewById(R.id.startTimeTV);
        mTextDuration = (TextView) findViewById(R.id.endTimeTV);
        seekBar = (SeekBar) findViewById(R.id.SeekBar);
        qpIcon = (ImageView) findViewById(R.id.qpIcon);
        shareIcon = (ImageView) findViewById(R.id.shareIcon);
        topRoot = findViewById(R.id.topRoot);
        gdIcon = (ImageView) findViewById(R.id.gdIcon);
        mPlayerGestureControlView = (PlayerGestureControlView) findViewById(R.id.PlayerGestureControlView);
        mLoadingView = (ImageView) findViewById(R.id.loadingImageView);
        hieView.setVisibility(VISIBLE);
    }

    /**
     * Creates the player, attaches it to mView, registers this view for player events and sets the
     * defaults: speed 1x, render mode 1, rate index 0 and portrait (mCurrentRenderRotation = 1).
     */
    private void initPlayer() {
        // Playback speeds selected by the index in mCurrentRateType; index 0 is 1x, matching
        // mPlayRate.
        mRates = new Float[]{1f, 1.25f, 1.5f, 2f};
        //创建player对象
        mVodPlayer = new TXVodPlayer(getContext());
        //TXCloudVideoView控件mView在xml文件中已添加，这里设置这个控件用于显示画面
        mVodPlayer.setPlayerView(mView);

        //设置播放事件监听
        mVodPlayer.setVodListener(this);

        mVodPlayer.setRate(mPlayRate);

        // 按视频比例显示
        mCurrentRenderMode = 1;
        mCurrentRateType = 0;
        mCurrentRenderRotation = 1;
        // The fullscreen button does not resize anything itself. It only requests an orientation
        // from the Activity, and the resizing happens in onConfigurationChanged.
        qpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVodPlayer == null) return;
                if (mCurrentRenderRotation == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (mCurrentRenderRotation == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        // In portrait, back finishes the host Activity; in landscape it only returns to portrait.
        // The getContext() cast requires the view to be hosted by an Activity.
        findViewById(R.id.backIcon).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentRenderRotation == 1) {
                    ((Activity) getContext()).finish();
                } else if (mCurrentRenderRotation == 0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        // Once playback has started, taps switch between pause and resume based on isPlaying and
        // flip mVideoPause; before that, a tap starts playback.
        playerIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoPlay) {
                    if (!mVodPlayer.isPlaying()) {
                        Logger.i("恢复播放");
                        mVodPlayer.resume();
                        playerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_pause));
                    } else {
                        Logger.i("暂停播放");
                        mVodPlayer.pause();
                        playerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_player));
                    }
                    // mVideoPause records a user pause so that onResume does not restart a video
                    // the user paused.
                    mVideoPause = !mVideoPause;
                } else {
                    mVideoPlay = startPlayVod();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromuser) {
                // Progress is in milliseconds. For example, 3725000 ms is 3725 s and shows as
                // 01:02:05, while 125000 ms shows as 02:05. This also runs during a drag, so the
                // time text follows the thumb before the seek is sent.
                if (progress >= 3600000) {
                    mTextStart.setText(String.format("%02d:%02d:%02d", progress / 1000 / 60 / 60, progress / 1000 / 60 % 60, progress / 1000 % 60));
                } else {
                    mTextStart.setText(String.format("%02d:%02d", progress / 1000 / 60, progress / 1000 % 60));
                }
            }

            //滑动时调用
            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
                // While this flag is set, onPlayEvent ignores progress events, so the player does
                // not move the thumb away from the finger.
                mStartSeek = true;
            }

            //滑动结束调用
            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {
                // 跳转到拖动位置
                if (mVodPlayer != null) {
                    // The seek bar counts milliseconds, because its max is the duration in ms.
                    // Dividing by 1000 converts the value to the seconds passed to seek.
                    mVodPlayer.seek(seekbar.getProgress() / 1000.0F);
                }
                // Progress events are still ignored for 500 ms after the drag ends, because the
                // progress branch of onPlayEvent returns early while mStartSeek is true.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mStartSeek = false;
                    }
                }, 500);
            }
        });
        // Snaps the sensor angle to the nearest quarter turn when it is within 10 degrees of it.
        // For example, 85 becomes 90, while 45 or 135 are ignored as in-between angles.
        mOrientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    //手机平放时，检测不到有效的角度
                    return;
                }
                //只检测是否有四个角度的改变
                if (rotation > 350 || rotation < 10) { //0度
                    rotation = 0;
                } else if (rotation > 80 && rotation < 100) { //90度
                    rotation = 90;
                } else if (rotation > 170 && rotation < 190) { //180度
                    rotation = 180;
                } else if (rotation > 260 && rotation < 280) { //270度
                    rotation = 270;
                } else {
                    return;
                }
                if (getOrientation() == rotation) {
                    //角度未变化，则不去旋转Activity
                    return;
                }
                if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270) {
                    return;
                }
                // The angle is recorded even in portrait, so after a switch to landscape only the
                // next change in angle triggers a request.
                setOrientation(rotation);
                // 只在横屏时处理
                if (mCurrentRenderRotation != 0) {
                    return;
                }
                // Mapping: 90 requests reverse landscape, while 0, 180 and 270 all request normal
                // landscape.
                switch (rotation) {
                    case 0:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    case 90:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        break;
                    case 180:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    case 270:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                }
            }
        };
        // When the device cannot report its orientation, no sensor-driven rotation happens in
        // landscape and only the buttons change orientation.
        if (mOrientationListener.canDetectOrientation()) {
            //如果可以检测到转屏，就启动监听
            mOrientationListener.enable();
        } else {
            //不能检测到转屏，就不用启动监听了
            mOrientationListener.disable();
        }

        // 设置手势监听
        mPlayerGestureControlView.setOnViewChangeListener(new OnAppListener.OnViewListener() {
            @Override
            public void onInteractionView(int code, Bundle bundle) {
                // Code 17 from the gesture view toggles the bars through singleTapConfirmed.
                switch (code) {
                    case 17:
                        singleTapConfirmed();
                        break;
                    case 20:
                        BundleUtils.getLong(bundle);
                        break;
                    case 21:
                        BundleUtils.getLong(bundle);
                        break;
                }
            }
        });

        shareIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The settings popup is built on the first tap and reused. Each tap refreshes its values
        // with setData before showing it.
        gdIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayerSettingWindow == null) {
                    mPlayerSettingWindow = new PlayerSettingWindow(getContext());
                    mPlayerSettingWindow.setListener(new OnAppListener.OnWindowListener() {
                        @Override
                        public void onInteractionWindow(int code, int state, Bundle bundle) {
                            // Popup code 0 carries a render mode and code 1 a speed index into
                            // mRates. Both are applied at once and stored, so startPlayVod
                            // reapplies them on the next start.
                            switch (code) {
                                case 0:
                                    mCurrentRenderMode = BundleUtils.getInt(bundle);
                                    mVodPlayer.setRenderMode(mCurrentRenderMode);
                                    break;
                                case 1:
                                    mCurrentRateType = BundleUtils.getInt(bundle);
                                    mVodPlayer.setRate(mRates[mCurrentRateType]);
                                    break;
                            }
                        }
                    });
                    // Dismissing the popup brings both bars back, and showBottomRoot restarts the
                    // 5 s auto-hide.
                    mPlayerSettingWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            showTopRoot();
                            showBottomRoot();
                        }
                    });
                }
                mPlayerSettingWindow.setData(mCurrentRenderMode, mCurrentRateType);
                mPlayerSettingWindow.showPopupWindow();
                // hideBottomRoot also cancels the hide timer, so the bar stays hidden while the
                // popup is open.
                hideBottomRoot();
                hideTopRoot();
            }
        });
    }

    private void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    private int getOrientation() {
        return mOrientation;
    }

    /**
     * In portrait the top bar is always shown; in landscape it toggles. The bottom bar toggles in
     * both orientations, and showing it restarts the 5 s hide timer.
     */
    private void singleTapConfirmed() {
        if (mCurrentRenderRotation == 1) {
            showTopRoot();
        } else if (mCurrentRenderRotation == 0) {
            if (topRoot.getVisibility() == VISIBLE) {
                hideTopRoot();
            } else {
                showTopRoot();
            }
        }
        if (bottomRoot.getVisibility() == VISIBLE) {
            hideBottomRoot();
        } else {
            showBottomRoot();
        }
    }

    private void showTopRoot() {
        topRoot.setVisibility(VISIBLE);
    }

    private void hideTopRoot() {
        topRoot.setVisibility(GONE);
    }

    /**
     * Shows the bottom bar and starts, or restarts, a 5 s timer. When it finishes during a drag,
     * the bar is shown again and the timer restarts. Otherwise the bottom bar hides and the top
     * bar follows orientation: kept in portrait, hidden in landscape.
     */
    private void showBottomRoot() {
        if (playerType == 1) return;
        bottomRoot.setVisibility(VISIBLE);
        startCountTimer(5000, 1000, new BaseViewGroup.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (mStartSeek) {
                    showBottomRoot();
                } else {
                    if (mCurrentRenderRotation == 1) {
                        showTopRoot();
                    } else if (mCurrentRenderRotation == 0) {
                        hideTopRoot();
                    }
                    hideBottomRoot();
                }
            }
        });
    }

    private void hideBottomRoot() {
        stopCountTimer();
        bottomRoot.setVisibility(GONE);
    }

    /**
     * 开始播放动画
     */
    private void startLoadingAnimation() {
        // The cast assumes the loading ImageView's drawable is an AnimationDrawable; any other
        // drawable makes it throw ClassCastException.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }

    /**
     * 停止播放动画
     */
    private void stopLoadingAnimation() {
        // Also hides the hieView cover, so the first playback event that stops the animation
        // reveals the video.
        hieView.setVisibility(GONE);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }

    /**
     * 启动计时器
     */
    @Override
    public void startCountTimer(long millisInFuture, long countDownInterval, TimerListener listener) {
        // Only one timer exists at a time, because any running timer is cancelled before the new
        // one replaces it.
        this.listener = listener;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The callbacks use the listener parameter captured here, not the field. Clearing the
        // field alone would not silence this timer; cancel does.
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (listener != null) listener.onFinish();
            }
        };
        mTimer.start();
    }

    /**
     * 停止计时器
     */
    @Override
    public void stopCountTimer() {
        listener = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Assumes getContext() is an Activity; the cast throws otherwise.
     */
    private void setRequestedOrientation(int screenOrientation) {
        ((Activity) getContext()).setRequestedOrientation(screenOrientation);
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // Negative event codes end with a toast of the event's description, unless an earlier
        // branch returns first.
        Logger.i("event: " + event);
        // These two codes only stop the loading animation and then continue through the chain
        // below.
        if (event == 2013 || event == 2014) {
            stopLoadingAnimation();
        }
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            stopLoadingAnimation();
            if (isInBackground) {   // 防止在onResume之后收到该事件，导致的视频无法暂停
                mVodPlayer.pause();
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // 播放进度
            if (mStartSeek) {
                return;
            }
            // Progress and duration are in milliseconds and go straight into the seek bar; the
            // seek listener's division by 1000 depends on these units.
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
            param.getInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS);
            if (seekBar != null) {
                seekBar.setProgress(progress);
                seekBar.setMax(duration);
            }
            if (mTextStart != null) {
                if (progress >= 60 * 60 * 1000) {
                    mTextStart.setText(String.format("%02d:%02d:%02d", progress / 1000 / 60 / 60, progress / 1000 / 60 % 60, progress / 1000 % 60));
                } else {
                    mTextStart.setText(String.format("%02d:%02d", progress / 1000 / 60, progress / 1000 % 60));
                }
            }
            if (mTextDuration != null) {
                if (duration >= 60 * 60 * 1000) {
                    mTextDuration.setText(String.format("%02d:%02d:%02d", duration / 1000 / 60 / 60, duration / 1000 / 60 % 60, duration / 1000 % 60));
                } else {
                    mTextDuration.setText(String.format("%02d:%02d", duration / 1000 / 60, duration / 1000 % 60));
                }
            }
            // 处理进度条的变化
            if (getListener() != null) {
                // Forwards the player's bundle as code 30. The return below keeps progress events
                // out of the toast check at the end.
                getListener().onInteractionView(30, param);
            }
            return;
        } else if (event == -2301 || event == TXLiveConstants.PLAY_EVT_PLAY_END || event == -2303) {
            // For all three codes, playback stops and the time text and seek bar reset to zero;
            // only the normal end event is reported as code 31.
            stopPlayVod();
            mVideoPlay = false;
            mVideoPause = false;
            if (mTextStart != null) {
                mTextStart.setText("00:00");
            }
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
            // 播放结束
            if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                if (getListener() != null) {
                    getListener().onInteractionView(31, param);
                }
            }
        } else if (event == 2007) {
            // These codes restart the loading animation, which is stopped again by the codes
            // handled above or by stopPlayVod.
            startLoadingAnimation();
        } else if (event == 2003) {
            // Like the begin event, this pauses the player when the host is in the background, so
            // playback does not continue behind it.
            if (isInBackground) {
                mVodPlayer.pause();
            }
        } else if (event == 2009) {
        } else if (event == -2305) {
            stopPlayVod();
        } else if (event == 2103) {
            startLoadingAnimation();
        } else if (event == 2011) {
            return;
        }
        if (event < 0) {
            ToastUtils.show(param.getString(TXLiveConstants.EVT_DESCRIPTION));
        }
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // Cancels the bar timer, releases the video view and turns off the sensor listener. Call
        // it when the host is destroyed.
        stopCountTimer();
        mView.onDestroy();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    /**
     * 停止
     */
    public void onStop() {
        // Only stops the player; mVideoPlay, mVideoPause and the controls keep their current
        // state.
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
    }

    /**
     * 暂停
     */
    public void onPause() {
        // This flag lets onPlayEvent pause the player again if a begin event or code 2003 arrives
        // after the host has gone to the background.
        isInBackground = true;
        if (mVodPlayer != null) {
            mVodPlayer.pause();
        }
    }

    /**
     * 开始
     */
    public void onResume() {
        // Resumes only when playback was started and the user had not paused it, matching the
        // state kept by the play button.
        isInBackground = false;
        if (mVideoPlay) {
            if (!mVideoPause) {
                if (mVodPlayer != null) {
                    mVodPlayer.resume();
                }
            }
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A switch to portrait restores the mWidth and mHeight saved on the way into landscape, so
        // it needs an earlier landscape change to have set them. Only LinearLayout, RelativeLayout
        // and FrameLayout params are resized.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            gdIcon.setVisibility(GONE);
            if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
                layoutParams.width = mWidth;
                layoutParams.height = mHeight;
                setLayoutParams(layoutParams);
            } else if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                layoutParams.width = mWidth;
                layoutParams.height = mHeight;
                setLayoutParams(layoutParams);
            } else if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                layoutParams.width = mWidth;
                layoutParams.height = mHeight;
                setLayoutParams(layoutParams);
            }
            // mCurrentRenderRotation is the orientation state read by the back and fullscreen
            // buttons, taps, the hide timer and the sensor listener.
            mCurrentRenderRotation = 1;
            setHorizontalScreen(false);
        } else {  //横屏
            gdIcon.setVisibility(VISIBLE);
            // Captured before the params change, while getWidth and getHeight still return the
            // portrait size.
            mWidth = getWidth();
            mHeight = getHeight();
            if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                setLayoutParams(layoutParams);
            } else if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                setLayoutParams(layoutParams);
            } else if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                setLayoutParams(layoutParams);
            }
            mCurrentRenderRotation = 0;
            setHorizontalScreen(true);
        }
    }

    /**
     * Sets or clears the window's FLAG_FULLSCREEN, hiding or showing the status bar together with
     * the landscape layout.
     */
    private void setHorizontalScreen(boolean full) {
        if (full) {
            ((Activity)getContext()).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ((Activity)getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
