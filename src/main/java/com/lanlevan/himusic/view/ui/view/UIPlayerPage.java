/*
 * Drives the full-screen player page inside an already inflated layout, showing the song that
 * PlayerFunction reports as current. The constructor registers for events, finds the views and
 * then wires them, in that order, because init needs the views and the controller layout set
 * during lookup. Some views are handed to the PlayerManger and PlayerModelManger singletons, so
 * the player and the playback-mode logic draw directly into this page. Time, buffering and
 * play-state updates are mirrored to the UIPlayerController overlay and the UIPlayerBottomSheet.
 * Download, favourite and user-info events keep the shared mCurSongData flags and their buttons in
 * step, and OnDestroy unregisters from the bus.
 */
package com.lanlevan.himusic.view.ui.view;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.api.Constant;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.event.app.CollectEvent;
import com.lanlevan.himusic.bean.event.app.DownloadEvent;
import com.lanlevan.himusic.bean.event.app.UserInfoEvent;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.interfaces.OnConfirmCallback;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.AnalyticsUtils;
import com.lanlevan.himusic.utils.AppPermissionUtils;
import com.lanlevan.himusic.utils.ColorUtils;
import com.lanlevan.himusic.utils.DisplayUtils;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.DownloadUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.FormatUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.MenuUtils;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.TextUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.ad.ironsource.ISBannerAdFunction;
import com.lanlevan.himusic.utils.ad.ironsource.IsAdUtils;
import com.lanlevan.himusic.utils.media.BeanUtils;
import com.lanlevan.himusic.utils.media.player.PlayerFunction;
import com.lanlevan.himusic.utils.media.player.PlayerManger;
import com.lanlevan.himusic.utils.media.player.PlayerModelManger;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.custom.PlayerSeekBar;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;
import com.lanlevan.himusic.view.ui.dialog.DialogSongFunctionMore;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.xuexiang.xui.widget.button.shinebutton.ShineButton;
import com.xuexiang.xui.widget.guidview.GuideCaseQueue;
import com.xuexiang.xui.widget.guidview.GuideCaseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIPlayerPage extends RelativeLayout {

    private Activity mActivity;
    private FragmentManager mFragmentManager;
    private View mView;
    private View mViewStatusBar;
    private TextView mViewTitleTv;
    private TextView mViewDescTv;
    private ImageView mViewBackBtn;
    private ImageView mViewAddPlaylistBtn;
    private ImageView mViewDownloadBtn;
    private ShineButton mViewCollectionBtn;
    private PlayerSeekBar mViewPlayerSeekBar;
    private TextView mViewCurrentTimeTv;
    private TextView mViewTotalTimeTv;
    private ImageView mViewPlayingBtn;
    private ImageView mViewPlayOrderBtn;
    private ImageView mViewPreBtn;
    private ImageView mViewNextBtn;
    private ImageView mViewPlayPauseBtn;
    private RelativeLayout mViewPlayerLayout;
    private RelativeLayout mViewFullPlayerRootLayout;
    private CircularProgressIndicator mViewProgressIndicator;
    private ImageView mViewMoreBtn;
    private CoordinatorLayout mViewBottomSheetLayout;
    private View mViewBottomSheetMask;


    private LinearLayout mViewBottomAdzLayout;
    private RelativeLayout mViewAdzRootLayout;
    private RelativeLayout mViewAdzLoadingLayout;
    private RelativeLayout mViewBannerLayout;

    /**
     * Holds the lyric and queue bottom sheet; the public update methods null-check it before
     * forwarding to it.
     */
    private UIPlayerBottomSheet mUIPlayerBottomSheet;

    /**
     * Limits the guide and battery prompt to one attempt per page instance; showGuide sets it on
     * the first onShow and init clears it.
     */
    private boolean mIsInitGuide = false;

    public UIPlayerPage(Activity activity, FragmentManager fragmentManager, View view) {
        super(activity);
        // Registering here, before any view exists, lets the @Subscribe handlers at the end of the
        // class receive events; OnDestroy removes the page from the default bus again.
        EventBusUtil.EventBusRegister(this);
        mActivity = activity;
        mFragmentManager = fragmentManager;
        mView = view;
        // Setting a listener makes the root view clickable, so taps on blank parts of the page are
        // consumed here instead of passing to views beneath it.
        view.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        // findView must run before init, because init attaches listeners to these views and builds
        // the controller from the layout stored during lookup.
        findView();
        init();
    }

    private void findView() {
        mViewStatusBar = mView.findViewById(R.id.view_status_bar);
        mViewTitleTv = mView.findViewById(R.id.view_title_tv);
        mViewDescTv = mView.findViewById(R.id.view_desc_tv);
        mViewBackBtn = mView.findViewById(R.id.view_back_btn);

        // These views go to the player singletons rather than to local fields, so playback renders
        // into this page's video views and cover image.
        PlayerManger.getInstance().mYouTubePlayerView = mView.findViewById(R.id.youtube_player_view);
        PlayerManger.getInstance().mViewPlayerView = mView.findViewById(R.id.exo_player_view);
        PlayerManger.getInstance().mViewCoverImage = mView.findViewById(R.id.iv_cover_bg);

        // The video, full-screen and controller layouts are stored on PlayerModelManger, which
        // switches between them when toggleModel is called.
        PlayerModelManger.getInstance().mViewPlayPageVideoLayout = mView.findViewById(R.id.view_video_layout);
        PlayerModelManger.getInstance().mViewFullPlayVideoLayout = mView.findViewById(R.id.view_full_player_layout);
        PlayerModelManger.getInstance().mViewPlayerControllerLayout = mView.findViewById(R.id.view_player_controller_layout);

        mViewAddPlaylistBtn = mView.findViewById(R.id.iv_add_to_playlist_btn);
        mViewDownloadBtn = mView.findViewById(R.id.iv_download_btn);
        mViewCollectionBtn = mView.findViewById(R.id.iv_collect_btn);

        mViewPlayerSeekBar = mView.findViewById(R.id.view_seekBar);
        mViewCurrentTimeTv = mView.findViewById(R.id.view_current_time_tv);
        mViewTotalTimeTv = mView.findViewById(R.id.view_total_time_tv);

        mViewPlayOrderBtn = mView.findViewById(R.id.view_play_order_btn);
        mViewPlayingBtn = mView.findViewById(R.id.iv_queue);
        mViewPreBtn = mView.findViewById(R.id.view_prev_btn);
        mViewNextBtn = mView.findViewById(R.id.view_next_btn);
        mViewPlayPauseBtn = mView.findViewById(R.id.view_play_pause_btn);

        mViewProgressIndicator = mView.findViewById(R.id.view_buffering);
        mViewPlayerLayout = mView.findViewById(R.id.view_player_layout);
        mViewFullPlayerRootLayout = mView.findViewById(R.id.view_full_player_root_layout);

        mViewMoreBtn = mView.findViewById(R.id.iv_more_btn);
        mViewBottomSheetLayout = mView.findViewById(R.id.view_bottom_sheet_layout);
        mViewBottomSheetMask = mView.findViewById(R.id.view_bottom_sheet_mask);
    }

    private void init() {
        // Clearing the flag lets showGuide run again on the next onShow whenever the page is
        // initialised.
        mIsInitGuide = false;
        DisplayUtils.setStaturBarView(mViewStatusBar);
        mViewPlayerSeekBar.setOnSeekBarChange(null);

        // Every button shares mOnClickListener, which tells them apart by view id.
        mViewBackBtn.setOnClickListener(mOnClickListener);
        mViewAddPlaylistBtn.setOnClickListener(mOnClickListener);
        mViewDownloadBtn.setOnClickListener(mOnClickListener);
        mViewCollectionBtn.setOnClickListener(mOnClickListener);

        mViewPlayOrderBtn.setOnClickListener(mOnClickListener);
        mViewPlayingBtn.setOnClickListener(mOnClickListener);
        mViewPreBtn.setOnClickListener(mOnClickListener);
        mViewNextBtn.setOnClickListener(mOnClickListener);
        mViewPlayPauseBtn.setOnClickListener(mOnClickListener);

        mViewMoreBtn.setOnClickListener(mOnClickListener);
        mViewDescTv.setOnClickListener(mOnClickListener);

        // Sets the play-order icon from the saved mode before the user can tap the button.
        initPlayingQueueModel();

        // The controller is built from the layout stored during view lookup and stored on the
        // singleton, which is why later calls null-check it there.
        PlayerModelManger.getInstance().mUIPlayerController = new UIPlayerController(mActivity, PlayerModelManger.getInstance().mViewPlayerControllerLayout, false);

        mUIPlayerBottomSheet = new UIPlayerBottomSheet(mActivity, mViewBottomSheetLayout, mFragmentManager);
        mUIPlayerBottomSheet.setMaskLayout(mViewBottomSheetMask);
    }

    public void updateSong() {
        // The times and seek bar are reset before the null check, so they read zero even when no
        // song is current.
        seekBarReset();
        mCurSongData = PlayerFunction.getInstance().getCurSong();
        if (mCurSongData == null || mActivity == null) {
            return;
        }

        // The add-to-playlist button is shown only for YouTube or local songs.
        boolean isShowAdd = mCurSongData.isYt() || mCurSongData.isLocal();
        mViewAddPlaylistBtn.setVisibility(isShowAdd ? VISIBLE : GONE);
        mViewTitleTv.setText(mCurSongData.getName());
        SpannableString content = new SpannableString(mCurSongData.getArtist());
        // The underline spans the whole artist name and marks it as tappable; tapping it goes
        // through the view_desc_tv case in the click listener.
        content.setSpan(new UnderlineSpan(), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mViewDescTv.setText(content);
        ImageLoaderUtils.loadImg(mActivity, mCurSongData, PlayerManger.getInstance().mViewCoverImage);
        // updateSongData reads the current song again, then sets cover visibility and the download
        // button.
        updateSongData();

        // The favourite state is not read from the song object. The lookup result comes back
        // through the callback, which stores the flag and only then refreshes the heart button.
        CacheManager.getInstance().getSongHandler().isCollectSong(mCurSongData.getMediaId(), new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean isChecked) {
                mCurSongData.setCollect(isChecked);
                updateCollection();
            }
        });

        if (PlayerModelManger.getInstance().mUIPlayerController != null) {
            // The overlay controller is hidden each time a new song is loaded.
            PlayerModelManger.getInstance().mUIPlayerController.hideView();
        }

        if (mUIPlayerBottomSheet != null) {
            mUIPlayerBottomSheet.setSongData(mCurSongData);
        }
    }

    public void loadLyric() {
        if (mUIPlayerBottomSheet != null) {
            mUIPlayerBottomSheet.loadLyric();
        }
    }

    public void loadPlayingQueue() {
        if (mUIPlayerBottomSheet != null) {
            mUIPlayerBottomSheet.updateQueue();
        }
    }

    /**
     * This can be called alone to refresh the cover and download state without resetting titles or
     * times.
     */
    public void updateSongData() {
        mCurSongData = PlayerFunction.getInstance().getCurSong();
        if (mCurSongData == null || mActivity == null) {
            return;
        }
        // The cover image is hidden only for a video played with audio-only off. A video in
        // audio-only mode, or any audio track, shows the cover.
        PlayerManger.getInstance().mViewCoverImage.setVisibility((mCurSongData.isVideo && !PlayerFunction.getInstance().sIsAudioOnly) ? GONE : VISIBLE);
        updateDownload();
    }

    private void updateDownload() {
        if (mCurSongData == null) {
            return;
        }
        // The button is shown when download permission is granted or the song is an MP3, but never
        // for local songs. For example, a local MP3 is hidden even though isMp3 is true.
        boolean isShow = DownloadPermissionUtils.hasDownloadPermission() || mCurSongData.isMp3();
        isShow = mCurSongData.isLocal() ? false : isShow;
        mViewDownloadBtn.setVisibility(isShow ? VISIBLE : GONE);
        // Local songs keep their tint untouched. Other songs are tinted with the primary colour
        // once downloaded and with the icon colour otherwise.
        if (!mCurSongData.isLocal()) {
            mViewDownloadBtn.setColorFilter(mCurSongData.isDownload() ? ColorUtils.getColorByAttributeId(mActivity, R.attr.my_primary_color) : ColorUtils.getColorByAttributeId(mActivity, R.attr.my_icon_color));
        }
    }

    private void updateCollection() {
        if (mCurSongData == null) {
            return;
        }
        // The favourite button is hidden for MP3 songs, and its checked state is set only while it
        // is visible.
        mViewCollectionBtn.setVisibility(mCurSongData.isMp3() ? GONE : VISIBLE);
        if (mViewCollectionBtn.getVisibility() == VISIBLE) {
            mViewCollectionBtn.setChecked(mCurSongData.isCollect());
        }
    }

    public void updatePlayStatus(boolean isPlaying) {
        // Any play or pause report also ends buffering, so the spinner is hidden below.
        mViewPlayPauseBtn.setImageDrawable(isPlaying ? mActivity.getResources().getDrawable(R.drawable.ic_notify_pause) : mActivity.getResources().getDrawable(R.drawable.ic_notify_play));
        updateBuffering(false);
        if (PlayerModelManger.getInstance().mUIPlayerController != null) {
            PlayerModelManger.getInstance().mUIPlayerController.updatePlayStatus(isPlaying);
            // On pause the overlay controls are shown, so playback can be resumed without tapping
            // the video.
            if (!isPlaying) {
                PlayerModelManger.getInstance().mUIPlayerController.showView();
            }
        }
    }

    /**
     * Shows or hides the page spinner and the controller's buffering state together.
     */
    public void updateBuffering(boolean isShow) {
        if (isShow) {
            mViewProgressIndicator.show();
        } else {
            mViewProgressIndicator.hide();
        }
        if (PlayerModelManger.getInstance().mUIPlayerController != null) {
            PlayerModelManger.getInstance().mUIPlayerController.updateBuffering(isShow);
        }
    }

    public void updateCountTime(long duration) {
        // A negative duration, such as an unknown length, is clamped to 0, so the seek bar maximum
        // and total label both read zero.
        duration = duration < 0 ? 0 : duration;
        mViewPlayerSeekBar.setMax((int) duration);
        mViewTotalTimeTv.setText(FormatUtils.formatTime(duration));
        if (PlayerModelManger.getInstance().mUIPlayerController != null) {
            PlayerModelManger.getInstance().mUIPlayerController.updateCountTime(duration);
        }
    }

    /**
     * Unlike the duration, the position is not clamped. It moves the seek bar, the controller and
     * the lyric highlight in one call.
     */
    public void updateCurTime(long currentPosition) {
        mViewCurrentTimeTv.setText(FormatUtils.formatTime(currentPosition));
        mViewPlayerSeekBar.setProgress((int) currentPosition);
        if (PlayerModelManger.getInstance().mUIPlayerController != null) {
            PlayerModelManger.getInstance().mUIPlayerController.updateCurTime(currentPosition);
        }

        if (mUIPlayerBottomSheet != null) {
            mUIPlayerBottomSheet.updateLyricTime((int) currentPosition);
        }
    }

    /**
     * This is called at the start of updateSong so times from the previous song never show while
     * the next one loads.
     */
    public void seekBarReset() {
        mViewTotalTimeTv.setText(FormatUtils.formatTime(0L));
        mViewCurrentTimeTv.setText(FormatUtils.formatTime(0L));
        mViewPlayerSeekBar.setProgress(0);
        if (PlayerModelManger.getInstance().mUIPlayerController != null) {
            PlayerModelManger.getInstance().mUIPlayerController.seekBarReset();
        }
    }

    // Queue models: 2 random, 3 single, anything else in order
    private void initPlayingQueueModel() {
        // The mode is read from the cache each time, so the icon follows the saved value after
        // clickPlayingQueueModel changes it.
        int type = CacheManager.getInstance().getQueueByModel();
        if (type == 2) {
            mViewPlayOrderBtn.setImageDrawable(mActivity.getDrawable(R.drawable.playpage_icon_random_n));
        } else if (type == 3) {
            mViewPlayOrderBtn.setImageDrawable(mActivity.getDrawable(R.drawable.playpage_icon_single));
        } else {
            mViewPlayOrderBtn.setImageDrawable(mActivity.getDrawable(R.drawable.playpage_icon_order));
        }
    }

    /**
     * Uses the stored mCurSongData rather than reading it again, so it does nothing until
     * updateSong or updateSongData has set a song.
     */
    public void updateOnlyAudio() {
        if (mCurSongData == null) {
            return;
        }
        PlayerManger.getInstance().mViewCoverImage.setVisibility((mCurSongData.isVideo && !PlayerFunction.getInstance().sIsAudioOnly) ? GONE : VISIBLE);
    }

    private void clickWindowsPlay() {
        // When hasBbPermission reports true, the tap does nothing.
        if (DownloadPermissionUtils.hasBbPermission()) {
            return;
        }

        // If window play is already on, the tap turns it off.
        if (PlayerFunction.getInstance().mIsOpenWindowsPlay) {
            PlayerFunction.getInstance().saveIsWindowsPlay(false);
            return;
        }

        // Turning window play on requires the overlay permission. Without it the permission screen
        // is opened and the setting stays off.
        if (AppPermissionUtils.isHasWindowPlayPermission(mActivity)) {
            PlayerFunction.getInstance().saveIsWindowsPlay(true);
        } else {
            AppPermissionUtils.openWindowPlayPermission(mActivity);
        }
    }

    /**
     * One listener serves every button, and the view id chooses the action.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_back_btn:
                    PlayerFunction.getInstance().hidePlayingPage();
                    break;
                case R.id.iv_add_to_playlist_btn:
                    if (mCurSongData == null) {
                        return;
                    }
                    // Passes 10 as the source for local songs and 3 for all others.
                    AppDialogUtil.showAddPlaylist(mActivity, mCurSongData.isLocal() ? 10 : 3, mCurSongData);
                    break;
                case R.id.iv_more_btn:
                    if (mCurSongData == null || mActivity == null) {
                        return;
                    }
                    AppDialogUtil.showSongFunctionMoreDialog(mActivity, mDialogListener);
                    break;
                case R.id.iv_download_btn:
                    clickDownload();
                    break;
                case R.id.iv_collect_btn:
                    if (mCurSongData == null) {
                        return;
                    }
                    // Requests the opposite of the current favourite flag. The flag and the button
                    // are only updated when the matching CollectEvent arrives.
                    MenuUtils.getInstance().actFavorite(mActivity, mCurSongData, !mCurSongData.isCollect(), -1);
                    break;
                case R.id.iv_queue:
                    AppDialogUtil.showPlayingQueueDialog(mActivity);
                    break;
                case R.id.view_play_order_btn:
                    clickPlayingQueueModel();
                    break;
                case R.id.view_prev_btn:
                    PlayerFunction.getInstance().playPrev(true);
                    break;
                case R.id.view_next_btn:
                    PlayerFunction.getInstance().playNext(true);
                    break;
                case R.id.view_play_pause_btn:
                    PlayerFunction.getInstance().togglePlayPause();
                    break;
                case R.id.view_desc_tv:
                    // A blank artist text is ignored. Otherwise the page closes and a page jump of
                    // type 1 is sent with the trimmed artist name.
                    if (mViewDescTv != null && !mViewDescTv.getText().toString().trim().equals("")) {
                        PlayerFunction.getInstance().hidePlayingPage();
                        EventBusUtil.SendPageJump(1, mViewDescTv.getText().toString().trim());
                    }
                    break;
            }
        }
    };

    /**
     * Each tap moves to the next mode in the cycle random, single, order, random, where any value
     * that is not 2 or 3 counts as order. For example, a saved 2 becomes 3 and shows the single
     * toast.
     */
    private void clickPlayingQueueModel() {
        int queueType = CacheManager.getInstance().getQueueByModel();
        if (queueType == 2) {
            CacheManager.getInstance().saveQueueByModel(3);
            ToastUtils.showToast(mActivity.getResources().getString(R.string.playing_model_single));
        } else if (queueType == 3) {
            CacheManager.getInstance().saveQueueByModel(1);
            ToastUtils.showToast(mActivity.getResources().getString(R.string.playing_model_order));
        } else {
            CacheManager.getInstance().saveQueueByModel(2);
            ToastUtils.showToast(mActivity.getResources().getString(R.string.playing_model_random));
        }
        // The new mode is saved before changeModel runs, and the icon is refreshed afterwards from
        // that saved value.
        PlayerFunction.getInstance().changeModel();
        initPlayingQueueModel();
    }

    private void clickDownload() {
        if (mCurSongData == null) {
            return;
        }

        // A song that is already downloaded has its download removed. The button state is then
        // updated by the DownloadEvent of type 2.
        if (mCurSongData.isDownload()) {
            MenuUtils.getInstance().actRemoveDownload(mActivity, mCurSongData.getMediaId(), -1);
            return;
        }

        // YouTube songs need download permission, and without it the tap is ignored. All other
        // songs go straight to the MP3 download.
        if (PlayerFunction.getInstance().isYoutubeSongData(mCurSongData)) {
            if (!DownloadPermissionUtils.hasDownloadPermission()) {
                return;
            }
            // If the song has no length text, it takes the total-time label, such as the text
            // formatTime produced for the loaded duration.
            if (TextUtils.isEmpty(mCurSongData.getLengthText())) {
                mCurSongData.setLengthText(mViewTotalTimeTv.getText().toString());
            }
            MenuUtils.getInstance().actYtDownload(mActivity, BeanUtils.ToYtOnlineMusic(mCurSongData));
        } else {
            DownloadUtils.downloadMP3(mActivity, mCurSongData);
        }
    }

    /**
     * Callbacks from the song "more" dialog opened by iv_more_btn.
     */
    private DialogSongFunctionMore.OnSongDialogListener mDialogListener = new DialogSongFunctionMore.OnSongDialogListener() {
        @Override
        public void OnOnlyAudio(boolean enabled) {
            // The current seek bar position is stored on PlayerFunction before audio-only mode is
            // toggled.
            PlayerFunction.getInstance().mSeekBarProgress = mViewPlayerSeekBar.getProgress();
            PlayerFunction.getInstance().toggleAudioOnlyHandler();
        }

        @Override
        public void OnBackgroundPlay(boolean enabled) {
            // Background play in the dialog uses the same toggle as clickWindowsPlay.
            clickWindowsPlay();
        }

        @Override
        public void OnBackgroundLyric(boolean isEnabled) {

        }

        @Override
        public void OnDownloadClick() {
            clickDownload();
        }
    };

    /**
     * Reports false when the bottom sheet was never created.
     */
    public boolean isOpenBottomSheet() {
        if (mUIPlayerBottomSheet == null) {
            return false;
        } else {
            return mUIPlayerBottomSheet.isOpenBottomSheet();
        }
    }

    public void closeBottomSheet() {
        if (mUIPlayerBottomSheet == null) {
            return;
        } else {
            mUIPlayerBottomSheet.closeBottomSheet();
        }
    }

    /**
     * Clears the shown flag, switches PlayerModelManger to model 2 and stops the controller from
     * reacting to orientation while the page is hidden.
     */
    public void onHide() {
        PlayerFunction.getInstance().mIsShowPlayPage = false;
        PlayerModelManger.getInstance().toggleModel(2);

        if (PlayerModelManger.getInstance().mUIPlayerController != null) {
            PlayerModelManger.getInstance().mUIPlayerController.setOrientationEnable(false);
        }
    }

    /**
     * This mirrors onHide, using model 1 and orientation enabled. It then tries the one-time
     * guide.
     */
    public void onShow() {
        PlayerFunction.getInstance().mIsShowPlayPage = true;
        PlayerModelManger.getInstance().toggleModel(1);
        if (PlayerModelManger.getInstance().mUIPlayerController != null) {
            PlayerModelManger.getInstance().mUIPlayerController.setOrientationEnable(true);
        }

        showGuide();
    }

    private void showGuide() {
        // Within one page instance only the first onShow goes past here, so the guide or battery
        // prompt is tried at most once per instance.
        if (mIsInitGuide) {
            return;
        }

        mIsInitGuide = true;
        // The preference defaults to true, so the first show ever records false and shows the
        // guide. Each later instance skips the guide and tries the battery prompt instead, so both
        // never appear in the same show.
        if (!PrefsUtil.getInstance().getBoolean("KEY_APP_PLAYER_PAGE_FIRST", true)) {
            showBatterySettingDialog();
            return;
        }

        PrefsUtil.getInstance().putBoolean("KEY_APP_PLAYER_PAGE_FIRST", false);
        // The guide puts a spotlight on the play-order button, with a title asking the user to tap
        // it to switch modes.
        View view = mViewPlayOrderBtn;
        GuideCaseView guideCaseView = new GuideCaseView.Builder(mActivity)
                .backgroundColor(mActivity.getColor(R.color.sym_mask_black_ba))
                .titleStyle(R.style.GuideTitleStyle, Gravity.CENTER)
                .title(mActivity.getString(R.string.click_switch_player_model))
                .focusOn(view)
                .build();

        GuideCaseQueue queue = new GuideCaseQueue();
        queue.add(guideCaseView);
        queue.show();
    }

    private void showBatterySettingDialog() {
        if (mViewBackBtn == null || mActivity == null) {
            return;
        }
        // The prompt is skipped on the first app entry, when either permission is missing, or when
        // the battery optimisation check returns false.
        if (AnalyticsUtils.getInstance().getIsFirstEnter()) {
            return;
        }

        if (!DownloadPermissionUtils.hasDownloadPermission() || !DownloadPermissionUtils.hasBbPermission()) {
            return;
        }

        if (!AppPermissionUtils.isBatteryOptimizations(mActivity)) {
            return;
        }

        // Show at most once a day
        long lastTime = PrefsUtil.getInstance().getLong("key_last_battery_show_time", 0L);
        // 86,400,000 ms is 24 hours. For example, a prompt shown 23 hours ago gives 82,800,000,
        // which is below the limit, so it returns. The default of 0 always passes.
        if (System.currentTimeMillis() - lastTime < 86400000L) {
            return;
        }
        // The time is stored before the dialog is posted, so the 24-hour window starts even if the
        // prompt is never confirmed.
        PrefsUtil.getInstance().putLong("key_last_battery_show_time", System.currentTimeMillis());

        // The dialog is posted on the back button after the animation delay, so it appears after
        // the page has opened. Confirming opens the battery optimisation settings.
        mViewBackBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppDialogUtil.showPermissionApplyDialog(mActivity, 4, new OnConfirmCallback() {
                    @Override
                    public void OnConfirm() {
                        AppPermissionUtils.goBatteryOptimizations(mActivity);
                    }

                    @Override
                    public void OnCancel() {

                    }
                });
            }
        }, Constant.ANIMATION_DURATION_TIME);
    }

    private void showBannerAd() {
        mBannerListener.OnLoading();
        ISBannerAdFunction.getInstance().bindBanner(mActivity, mViewBottomAdzLayout, IsAdUtils.FROM_ACT_PLAYER, mBannerListener);
    }

    ISBannerAdFunction.OnAdBannerListener mBannerListener = new ISBannerAdFunction.OnAdBannerListener() {
        @Override
        public void OnLoadSuccess() {
            mViewBannerLayout.setVisibility(VISIBLE);
            mViewAdzRootLayout.setVisibility(VISIBLE);
            mViewAdzLoadingLayout.setVisibility(GONE);
            mViewBottomAdzLayout.setVisibility(VISIBLE);
        }

        @Override
        public void OnLoadError() {
            mViewBannerLayout.setVisibility(GONE);
            mViewAdzRootLayout.setVisibility(GONE);
            mViewAdzLoadingLayout.setVisibility(GONE);
            mViewBottomAdzLayout.setVisibility(GONE);
        }

        @Override
        public void OnLoading() {
            mViewBannerLayout.setVisibility(VISIBLE);
            mViewAdzRootLayout.setVisibility(VISIBLE);
            mViewAdzLoadingLayout.setVisibility(VISIBLE);
            mViewBottomAdzLayout.setVisibility(GONE);
        }
    };

    /**
     * Returns false when no song is loaded or the id is null or empty. Otherwise it compares the
     * id with the current song's media id.
     */
    private boolean isCurrentSong(String songId) {
        if(mCurSongData == null) {
            return false;
        }

        if (!TextUtils.isEmpty(songId) && mCurSongData.getMediaId().equals(songId)) {
            return true;
        }
        return false;
    }


    public void setConfigurationChanged(boolean isPortrait) {
        // Does nothing when the layout already matches, meaning full model in landscape or
        // non-full model in portrait. For example, rotating to landscape while not full goes to
        // the else branch and selects model 4.
        if ((PlayerModelManger.getInstance().isFullModel() && !isPortrait) || (!PlayerModelManger.getInstance().isFullModel() && isPortrait)) {
            return;
        }

        // Portrait shows the normal player layout with model 1. Landscape shows the full-screen
        // root with model 4.
        if (isPortrait) {
            mViewFullPlayerRootLayout.setVisibility(GONE);
            mViewPlayerLayout.setVisibility(VISIBLE);
            PlayerModelManger.getInstance().toggleModel(1);
        } else {
            mViewFullPlayerRootLayout.setVisibility(VISIBLE);
            mViewPlayerLayout.setVisibility(GONE);
            PlayerModelManger.getInstance().toggleModel(4);
        }
    }

    public void OnDestroy() {
        // The check avoids unregistering a page that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (PlayerModelManger.getInstance().mUIPlayerController != null) {
            PlayerModelManger.getInstance().mUIPlayerController.OnDestroy();
        }
    }

    /**
     * Shared by every method, this is the song the page is showing. It is null until updateSong or
     * updateSongData finds a current song, and the event handlers check it before use.
     */
    private SongData mCurSongData;

    /**
     * Delivered on the main thread, so the handler can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadEvent event) {
        int type = event.getType();
        switch (type) {
            case 1:
                // Type 1 passes the downloaded song and the current seek position to
                // PlayerFunction, whether or not that song is the one shown.
                PlayerFunction.getInstance().downloadSuccess(event.getSongData(), mViewPlayerSeekBar.getProgress());
                break;
            case 2:
                if (mCurSongData == null) {
                    return;
                }
                // Type 2 is a removed download. If it matches the current song, the flag is
                // cleared, the button is retinted and a DOWNLOAD_REMOVE play error is reported.
                // Other types are ignored.
                if (isCurrentSong(event.getExtStr())) {
                    mCurSongData.setDownload(false);
                    updateDownload();
                    PlayerFunction.getInstance().playError("DOWNLOAD_REMOVE");
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollectEvent event) {
        if (mCurSongData == null) {
            return;
        }
        int type = event.getType();
        // Type 1 means favourited and type 2 means removed, and other types are ignored. For
        // example, type 2 for the current id stores false and unchecks the heart.
        if (type == 1 || type == 2) {
            if (isCurrentSong(event.getExtStr())) {
                mCurSongData.setCollect(event.getType() == 1);
                updateCollection();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoEvent event) {
        if (mCurSongData == null) {
            return;
        }

        // After a user-info change, the download and favourite flags are queried again, but only
        // for buttons that are currently visible. Each result updates the flag and then its
        // button.
        if (mViewDownloadBtn.getVisibility() == View.VISIBLE) {
            CacheManager.getInstance().getSongHandler().isDownloadSong(mCurSongData.getMediaId(), new OnBooleanBackListener() {
                @Override
                public void OnBoolean(boolean isChecked) {
                    mCurSongData.setDownload(isChecked);
                    updateDownload();
                }
            });
        }

        if (mViewCollectionBtn.getVisibility() == View.VISIBLE) {
            CacheManager.getInstance().getSongHandler().isCollectSong(mCurSongData.getMediaId(), new OnBooleanBackListener() {
                @Override
                public void OnBoolean(boolean isChecked) {
                    mCurSongData.setCollect(isChecked);
                    updateCollection();
                }
            });
        }
    }
}
