/*
 * Runs a video player's overlay controls inside a view tree that already exists: it looks up the
 * child views, sends button taps to PlayerFunction, fades groups of controls in and out, and hides
 * them on a timer while playback runs. Tapping the root layout calls showView or hideView, and
 * both go through setHideShowViews, whose end listener starts or stops the hide timer. mIsFull
 * picks which controls are shown and gates the prev, next and play taps. The orientation lock is
 * kept in preferences; when it is off, an OrientationEventListener releases the requested
 * orientation as the device turns. The update methods take duration, position, play state and
 * buffering from outside, and OnDestroy stops the timer.
 */
package com.lanlevan.himusic.view.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseRelativeLayout;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.event.app.PlayControlEvent;
import com.lanlevan.himusic.interfaces.FP;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.FormatUtils;
import com.lanlevan.himusic.utils.MyTimeTask;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.lanlevan.himusic.view.custom.DYLoadingView;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.custom.PlayerSeekBar;
import com.lanlevan.himusic.view.custom.TouchPassView;

import java.util.ArrayList;
import java.util.TimerTask;

public class UIPlayerController extends BaseRelativeLayout {
    /**
     * Period in milliseconds passed to MyTimeTask for the auto-hide check.
     */
    private final long VISIBLE_TIME = 3 * 1000L;
    /**
     * Seconds moved by one double tap on a fast-jump area; fastJumpSeconds multiplies it by 1000
     * to get seek bar units.
     */
    private final int FAST_JUMP_SECONDS = 10;
    private Activity mContext = null;
    private View mView = null;
    private MyTimeTask mHideTimeTask = null;
    /**
     * The fade that is running now, kept so that a new show or hide request can cancel it first.
     */
    private ValueAnimator mHideShowAnimator = null;
    /**
     * True from the start to the end of a fade; the hide timer won't hide while it is set, so a
     * fade isn't cut off.
     */
    private boolean mIsAnimation = false;
    private boolean mIsFull = false;
    /**
     * Set when a fade is requested, not when it ends, so a tap during a fade toggles against the
     * requested state.
     */
    private boolean mIsVisible = false;
    private boolean mIsLockOrientation = false;
    /**
     * Last band acted on by orientationChanged: 0 near 0°, 1 near 90°, 2 near 270°; it starts at
     * 0.
     */
    private int mOrientation = 0;
    private OrientationEventListener mOrientationListener = null;

    private RelativeLayout mViewRootLayout = null;
    private ImageView mViewBackBtn = null;
    private TextView mViewTitleTv = null;
    private ImageView mViewShareBtn = null;
    private ImageView mViewLockBtn = null;
    private ImageView mViewPreBtn = null;
    private ImageView mViewNextBtn = null;
    private ImageView mViewPlayPauseBtn = null;
    private TextView mViewCurrentTime = null;
    private TextView mViewCountTime = null;
    private PlayerSeekBar mViewSeekBar = null;
    private ImageView mViewYtBtn = null;
    private ImageView mViewFullBtn = null;
    private TouchPassView mViewLeftFastBtn = null;
    private TouchPassView mViewRightFastBtn = null;
    private LinearLayout mViewTopLayout = null;
    private RelativeLayout mViewCenterLayout = null;
    private LinearLayout mViewBottomLayout = null;
    private DYLoadingView mViewLoading = null;
    /**
     * Taps on the control buttons; prev, next and play/pause return early unless in fullscreen,
     * where showView reveals them.
     */
    private OnDoubleClickListener mOnDoubleClickListener = new OnDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.view_back_btn:
                    PlayerFunction.getInstance().playerExitFull();
                    break;
                case R.id.view_player_surface_share:
                    shareVideo();
                    break;
                case R.id.view_player_surface_lock:
                    lockOrientation();
                    break;
                case R.id.view_player_surface_pre:
                    if (!mIsFull) {
                        return;
                    }
                    PlayerFunction.getInstance().playPrev(true);
                    break;
                case R.id.view_player_surface_next:
                    if (!mIsFull) {
                        return;
                    }
                    PlayerFunction.getInstance().playNext(true);
                    break;
                case R.id.view_player_surface_play:
                    if (!mIsFull) {
                        return;
                    }
                    PlayerFunction.getInstance().togglePlayPause();
                    break;
                case R.id.view_player_surface_youtube:
                    jump2Youtube();
                    break;
                case R.id.view_player_surface_fullscreen:
                    // Only asks PlayerFunction to change mode; mIsFull here changes when setIsFull
                    // is called.
                    if (mIsFull) {
                        PlayerFunction.getInstance().playerExitFull();
                    } else {
                        PlayerFunction.getInstance().playerEnterFull();
                    }
                    break;
            }
        }
    };
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // A tap anywhere on the overlay root toggles the controls, using the state of the
                // last requested fade.
                case R.id.view_root_layout:
                    if (mIsVisible) {
                        hideView();
                    } else {
                        showView();
                    }
                    break;
            }
        }
    };

    /**
     * view must contain every id that findView looks up; isFull chooses the first control set, and
     * init ends by fading everything out.
     */
    public UIPlayerController(Activity context, View view, boolean isFull) {
        super(context);
        mContext = context;
        mIsFull = isFull;
        mView = view;
        findView();
        init();
    }

    private void findView() {
        mViewRootLayout = (RelativeLayout) mView.findViewById(R.id.view_root_layout);
        mViewBackBtn = (ImageView) mView.findViewById(R.id.view_back_btn);
        mViewTitleTv = (TextView) mView.findViewById(R.id.view_title_tv);
        mViewShareBtn = (ImageView) mView.findViewById(R.id.view_player_surface_share);
        mViewLockBtn = (ImageView) mView.findViewById(R.id.view_player_surface_lock);
        mViewPreBtn = (ImageView) mView.findViewById(R.id.view_player_surface_pre);
        mViewNextBtn = (ImageView) mView.findViewById(R.id.view_player_surface_next);
        mViewPlayPauseBtn = (ImageView) mView.findViewById(R.id.view_player_surface_play);
        mViewCurrentTime = (TextView) mView.findViewById(R.id.view_player_surface_currentTime);
        mViewCountTime = (TextView) mView.findViewById(R.id.view_player_surface_totalTime);
        mViewSeekBar = (PlayerSeekBar) mView.findViewById(R.id.view_player_surface_seekBar);
        mViewYtBtn = (ImageView) mView.findViewById(R.id.view_player_surface_youtube);
        mViewFullBtn = (ImageView) mView.findViewById(R.id.view_player_surface_fullscreen);
        mViewLeftFastBtn = (TouchPassView) mView.findViewById(R.id.view_fastRewind);
        mViewRightFastBtn = (TouchPassView) mView.findViewById(R.id.view_fastForward);
        mViewTopLayout = (LinearLayout) mView.findViewById(R.id.view_top_layout);
        mViewCenterLayout = (RelativeLayout) mView.findViewById(R.id.view_center_layout);
        mViewBottomLayout = (LinearLayout) mView.findViewById(R.id.view_bottom_layout);
        mViewLoading = (DYLoadingView) mView.findViewById(R.id.view_loading_view);
    }

    private void init() {
        mViewSeekBar.setOnSeekBarChange(null);
        // The default is true, so orientation starts locked when nothing is stored yet.
        mIsLockOrientation = PrefsUtil.getInstance().getBoolean("KEY_LOCK_PLAYER_ORIENTATION", true);
        mViewLockBtn.setActivated(mIsLockOrientation);
        mViewRootLayout.setOnClickListener(mOnClickListener);
        mViewBackBtn.setOnClickListener(mOnDoubleClickListener);
        mViewShareBtn.setOnClickListener(mOnDoubleClickListener);
        mViewLockBtn.setOnClickListener(mOnDoubleClickListener);
        mViewPreBtn.setOnClickListener(mOnDoubleClickListener);
        mViewNextBtn.setOnClickListener(mOnDoubleClickListener);
        mViewPlayPauseBtn.setOnClickListener(mOnDoubleClickListener);
        mViewYtBtn.setOnClickListener(mOnDoubleClickListener);
        mViewFullBtn.setOnClickListener(mOnDoubleClickListener);
        // A double tap on the left area seeks back and one on the right area seeks forward, by
        // FAST_JUMP_SECONDS each.
        mViewLeftFastBtn.setOnDoubleClick(new FP.IAction() {
            @Override
            public void invoke() {
                fastJumpSeconds(-FAST_JUMP_SECONDS);
            }
        });
        mViewRightFastBtn.setOnDoubleClick(new FP.IAction() {
            @Override
            public void invoke() {
                fastJumpSeconds(FAST_JUMP_SECONDS);
            }
        });
        // Controls start hidden: hideView fades them from alpha 1 to 0 and then marks them
        // INVISIBLE.
        hideView();
    }

    public boolean isFull() {
        return mIsFull;
    }

    /**
     * The window's fullscreen flag follows the mode, then the controls are hidden so that the next
     * tap shows the set for the new mode.
     */
    public void setIsFull(boolean isFull) {
        mIsFull = isFull;
        if (mIsFull) {
            mContext.getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        hideView();
    }

    public void showView() {
        // Fullscreen adds the back button, transport buttons, times and seek bar; inline shows
        // only the title, lock, fullscreen button and their layouts. Share and YouTube are added
        // in either mode only for YouTube content.
        ArrayList<View> list = new ArrayList<>();
        if (mIsFull) {
            list.add(mViewTopLayout);
            list.add(mViewBackBtn);
            list.add(mViewTitleTv);
            list.add(mViewCenterLayout);
            list.add(mViewLockBtn);
            list.add(mViewPreBtn);
            list.add(mViewPlayPauseBtn);
            list.add(mViewNextBtn);
            list.add(mViewBottomLayout);
            list.add(mViewCurrentTime);
            list.add(mViewSeekBar);
            list.add(mViewCountTime);
            list.add(mViewFullBtn);
        } else {
            list.add(mViewTopLayout);
            list.add(mViewTitleTv);
            list.add(mViewCenterLayout);
            list.add(mViewLockBtn);
            list.add(mViewBottomLayout);
            list.add(mViewFullBtn);
        }
        if (PlayerFunction.getInstance().isYoutubeSongData()) {
            list.add(mViewShareBtn);
            list.add(mViewYtBtn);
        }
        setHideShowViews(list, true);
    }

    public void hideView() {
        // Lists every control from both showView branches, so anything shown in either mode gets
        // hidden.
        ArrayList<View> list = new ArrayList<>();
        list.add(mViewTopLayout);
        list.add(mViewBackBtn);
        list.add(mViewShareBtn);
        list.add(mViewTitleTv);
        list.add(mViewCenterLayout);
        list.add(mViewLockBtn);
        list.add(mViewPreBtn);
        list.add(mViewPlayPauseBtn);
        list.add(mViewNextBtn);
        list.add(mViewBottomLayout);
        list.add(mViewCurrentTime);
        list.add(mViewSeekBar);
        list.add(mViewCountTime);
        list.add(mViewYtBtn);
        list.add(mViewFullBtn);
        setHideShowViews(list, false);
    }

    /**
     * A null or empty list does nothing. status true fades alpha from 0 to 1, false fades from 1
     * to 0, over 300 ms with deceleration.
     */
    private void setHideShowViews(ArrayList<View> views, boolean status) {
        if (views == null || views.size() == 0) {
            return;
        }
        if (mHideShowAnimator != null) {
            // Cancelling a running ValueAnimator also calls its end listener, before mIsVisible
            // changes below, so a cancelled hide still marks its views INVISIBLE and then the new
            // show's start marks them VISIBLE again.
            mHideShowAnimator.cancel();
        }
        mIsVisible = status;
        ValueAnimator animator = ValueAnimator.ofFloat(status ? 0f : 1f, status ? 1f : 0);
        mHideShowAnimator = animator;
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The same alpha goes to containers and to their children, so the two multiply: at
                // a value of 0.5 a child inside a listed layout looks like 0.25.
                for (View view : views) {
                    view.setAlpha((Float) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimation = true;
                // A show makes the views VISIBLE at its start so the fade-in can be seen; a hide
                // marks them INVISIBLE only at its end, and they keep their layout space.
                if (status) {
                    for (View view : views) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimation = false;
                if (!status) {
                    for (View view : views) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
                // Reads mIsVisible, the latest requested state, so the timer runs only while
                // controls are meant to stay up.
                if (mIsVisible) {
                    startTimer();
                } else {
                    stopTimer();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Creates a task only when none exists, so repeated calls while shown keep a single timer.
     */
    private void startTimer() {
        if (mHideTimeTask == null) {
            // One-element array so that the anonymous TimerTask can change its own tick counter.
            final int[] num = {0};
            mHideTimeTask = new MyTimeTask(VISIBLE_TIME, new TimerTask() {
                @Override
                public void run() {
                    // Skip the first tick so the controls stay visible for a full period
                    if (num[0] == 0) {
                        num[0]++;
                        return;
                    }
                    // Hides only when shown, playing and not fading, so a paused player keeps its
                    // controls. The hide is posted through a view so that hideView runs on the UI
                    // thread.
                    if (mIsVisible && PlayerManger.getInstance().sIsPlaying && !mIsAnimation && (mViewBackBtn
                            != null)) {
                        mViewBackBtn.post(new Runnable() {
                            @Override
                            public void run() {
                                hideView();
                            }
                        });
                    }
                }
            });
            mHideTimeTask.start();
        }
    }

    /**
     * Clearing the field lets the next startTimer build a new task whose counter skips its first
     * tick again.
     */
    private void stopTimer() {
        if (mHideTimeTask != null) {
            mHideTimeTask.stop();
            mHideTimeTask = null;
        }
    }

    /**
     * Only for YouTube songs with a current song: the text is the song name, a short link built
     * from the media id and a hashtag of the app name, sent through a chooser.
     */
    private void shareVideo() {
        if (!PlayerFunction.getInstance().isYoutubeSongData()) {
            return;
        }
        SongData songData = PlayerFunction.getInstance().getCurSong();
        if (songData == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                songData.getName() + " " + "https://youtu.be/" + songData.getMediaId() + "\n#" + AppUtils
                        .getAppName(mContext));
        Intent send = Intent.createChooser(intent, mContext.getString(R.string.share));
        send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(send);
    }

    /**
     * Opens the watch page for the current YouTube media id; any failure to start an activity,
     * such as no app to handle it, is caught and only printed.
     */
    private void jump2Youtube() {
        if (!PlayerFunction.getInstance().isYoutubeSongData()) {
            return;
        }
        SongData songData = PlayerFunction.getInstance().getCurSong();
        if (songData == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        Intent in = new Intent(Intent.ACTION_VIEW);
        in.setData(Uri.parse("https://www.youtube.com/watch?v=" + songData.getMediaId()));
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A negative duration is clamped to 0; the value sets the seek bar maximum, in the same units
     * as the progress set by updateCurTime.
     */
    public void updateCountTime(long duration) {
        if (duration < 0) {
            duration = 0;
        }
        mViewSeekBar.setMax((int) duration);
        mViewCountTime.setText(FormatUtils.formatTime(duration));
    }

    /**
     * The position isn't clamped here; the seek bar's own range rules apply.
     */
    public void updateCurTime(long position) {
        mViewCurrentTime.setText(FormatUtils.formatTime(position));
        mViewSeekBar.setProgress((int) position);
    }

    /**
     * Zeroes both time labels and the progress but leaves the seek bar maximum as it was.
     */
    public void seekBarReset() {
        mViewCountTime.setText(FormatUtils.formatTime(0L));
        mViewCurrentTime.setText(FormatUtils.formatTime(0L));
        mViewSeekBar.setProgress(0);
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise.
     */
    public void updatePlayStatus(boolean isPlaying) {
        if (mContext == null) {
            return;
        }
        mViewPlayPauseBtn.setImageDrawable(isPlaying ? mContext.getResources()
                .getDrawable(R.drawable.ic_icon_player_surface_pause) : mContext.getResources()
                .getDrawable(R.drawable.ic_icon_player_surface_play));
    }

    /**
     * Buffering shows and starts the loading view; otherwise it is GONE and stopped.
     */
    public void updateBuffering(boolean isBuffering) {
        if (isBuffering) {
            mViewLoading.setVisibility(View.VISIBLE);
            mViewLoading.start();
        } else {
            mViewLoading.setVisibility(View.GONE);
            mViewLoading.stop();
        }
    }

    /**
     * Works in milliseconds and clamps the target to the range 0 to the maximum. With progress
     * 5000 and -10 s the target is -5000, which becomes 0; with progress 95000, max 100000 and +10
     * s it is 105000, which becomes 100000. Only an event is sent; the seek bar moves when
     * updateCurTime reports the new position.
     */
    private void fastJumpSeconds(int seconds) {
        if (seconds > 0) {
            fastJumpAnim(mViewRightFastBtn);
        } else {
            fastJumpAnim(mViewLeftFastBtn);
        }
        int progress = mViewSeekBar.getProgress() + (seconds * 1000);
        progress = progress < 0 ? 0 : progress;
        EventBusUtil.SendPlayControlEvent(PlayControlEvent.ACT_PLAYER_USER_TRACKING_SEEKBAR, progress > mViewSeekBar.getMax()
                ? mViewSeekBar.getMax() : progress);
    }

    /**
     * Scales from 0.3 to 1 while alpha goes 0, 0.5, 0 over 500 ms, so the area flashes and then
     * stays see-through. The end listener, added after start, still runs when the set ends and
     * puts the scale back to 1.
     */
    private void fastJumpAnim(final ImageView view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.3f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 0.5f, 0));
        set.setDuration(500);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        });
    }

    /**
     * Toggles and stores the lock and updates the button; unlocking turns orientation tracking on,
     * and locking turns it off and forces the orientation for the current mode.
     */
    private void lockOrientation() {
        mIsLockOrientation = !mIsLockOrientation;
        PrefsUtil.getInstance().putBoolean("KEY_LOCK_PLAYER_ORIENTATION", mIsLockOrientation);
        mViewLockBtn.setActivated(mIsLockOrientation);
        setOrientationEnable(!mIsLockOrientation);
    }

    // Releases the requested orientation once the device settles near a new quadrant
    private void orientationChanged(int orientation) {
        // Readings from 80 to 100 pick band 1, from 260 to 280 band 2, and 0 to 10 or 350 to 359
        // band 0; readings in between change nothing. Each band releases the orientation only on
        // entry: 85 sets band 1, and a later 95 does nothing.
        if ((80 <= orientation && orientation <= 100) && mOrientation != 1) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            mOrientation = 1;
        }
        if (260 <= orientation && orientation <= 280) {
            if (mOrientation != 2) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                mOrientation = 2;
            }
        } else if (((orientation >= 0 && orientation <= 10) || (350 <= orientation && orientation <= 359))
                && (mOrientation != 0)) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            mOrientation = 0;
        }
    }

    public void setOrientationEnable(boolean isEnable) {
        // Enabling returns early while locked. The listener is built once and reused, and its
        // callback also ignores readings while locked or when the play page isn't showing.
        if (isEnable) {
            if (mIsLockOrientation) {
                return;
            }
            if (mOrientationListener == null) {
                mOrientationListener = new OrientationEventListener(mContext) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        if (mIsLockOrientation || !PlayerFunction.getInstance().mIsShowPlayPage) {
                            return;
                        }
                        orientationChanged(orientation);
                    }
                };
            }
            mOrientationListener.enable();
        } else {
            // If tracking was never enabled, nothing is done and no orientation is forced;
            // otherwise it forces landscape in fullscreen and portrait inline.
            if (mOrientationListener == null) {
                return;
            }
            mOrientationListener.disable();
            if (mIsFull) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Stops and drops the hide task, so it posts no more hideView calls.
     */
    public void OnDestroy() {
        stopTimer();
    }
}
