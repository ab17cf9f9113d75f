/*
 * Decides which container shows the player views that PlayerManger owns: mode 1 is the play page,
 * 2 the bottom bar, 3 the floating window layout and 4 full screen, as mapped in getModelRootView.
 * toggleModel is the entry point. It hides the floating window, checks window permission, records
 * the mode and calls bindView, which detaches the shared views from all four containers and adds
 * them to the one chosen. The floating player window and a separate floating lyric window are
 * built on first use through FloatWindow under fixed tags, then found again by tag to show, hide
 * or destroy them.
 */
package com.lanlevan.himusic.utils.media.player;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.crash.CrashApplication;
import com.lanlevan.himusic.manager.AppActivityManager;
import com.lanlevan.himusic.utils.AppPermissionUtils;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.DisplayUtils;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.view.custom.floatwindow.FloatWindow;
import com.lanlevan.himusic.view.ui.view.UIPlayerController;

import java.util.Objects;

public class PlayerModelManger {
    private static PlayerModelManger playerModelManger;
    private PlayerModelManger() {
    }
    public static PlayerModelManger getInstance() {
        if (playerModelManger == null) {
            playerModelManger = new PlayerModelManger();
        }
        return playerModelManger;
    }

    /**
     * Containers assigned by outside code; bindView and unBindView do nothing while any shared
     * view or the controller layout is still null.
     */
    public RelativeLayout mViewPlayPageVideoLayout;
    public RelativeLayout mViewBottomVideoLayout;
    public RelativeLayout mViewWindowsVideoLayout;
    public LinearLayout mViewWindowsLyricLayout;
    public LinearLayout mViewWindowsLayout;
    public RelativeLayout mViewPlayerControllerLayout;
    public RelativeLayout mViewFullPlayVideoLayout;

    public UIPlayerController mUIPlayerController;

    /**
     * -1 means no mode is bound; reset and a failed bindView both return it to -1.
     */
    public int mCurPlayModel = -1;

    private static final String TAG = "PlayerModelManger";
    private final String WINDOWS_PLAYER_TAG = "WINDOWS_PLAYER_TAG";
    private final String WINDOWS_LYRIC_TAG = "WINDOWS_LYRIC_TAG";
    public boolean isShowWindowsPermissionDialog = false;
    public boolean isGoSettingPermission = false;

    /**
     * Records that the lyric window was requested; unlike isShowWindowsLyric(), it does not check
     * whether the window is actually showing.
     */
    public boolean isShowWindowsLyric = false;

    public boolean isPageModel() {
        return mCurPlayModel == 1;
    }

    public boolean isBottomModel() {
        return mCurPlayModel == 2;
    }

    public boolean isWindowsModel() {
        return mCurPlayModel == 3;
    }

    public boolean isFullModel() {
        return mCurPlayModel == 4;
    }

    public void reset() {
        mCurPlayModel = -1;
    }

    /**
     * Window mode needs a top activity, hasBbPermission false, the open-windows setting on in
     * PlayerFunction and window play permission for that activity.
     */
    public boolean isCanWindows() {
        Activity curActivity = AppActivityManager.getInstance().getTopActivity();
        if (curActivity == null) {
            return false;
        }

        return !DownloadPermissionUtils.hasBbPermission() &&
                PlayerFunction.getInstance().mIsOpenWindowsPlay &&
                AppPermissionUtils.isHasWindowPlayPermission(curActivity);
    }

    // 切换模式
    public void toggleModel(int model) {
        // The floating window is hidden on every request, even when the request is then rejected.
        stopWindows();

        // A rejected window request returns with the previous mode still recorded, while its
        // floating window stays hidden.
        if (model == 3 && !isCanWindows()) {
            return;
        }

        if (DownloadPermissionUtils.hasBbPermission() && model == 3) {
            return;
        }

        // Asking for the current mode does nothing because the views are already bound there; in
        // window mode the window hidden above is shown again.
        if (mCurPlayModel == model) {
            if (model == 3) startWindows();
            return;
        }
        // The mode is recorded before binding; if bindView finds views missing it resets the mode
        // to -1, so isWindowsModel below is false and no window opens.
        mCurPlayModel = model;
        bindView(model);

        // Only modes 1, 2 and 4 update the controller, which is marked full only in mode 4; window
        // mode leaves its flag as it was.
        if (mUIPlayerController != null && model != 3) {
            mUIPlayerController.setIsFull(model == 4);
        }

        if (isWindowsModel()) {
            startWindows();
        }
    }

    /**
     * Detaching from every container first is needed because Android refuses to add a view that
     * still has a parent.
     */
    private void removeAll() {
        stopWindows();
        unBindView(3);
        unBindView(1);
        unBindView(2);
        unBindView(4);
    }

    /**
     * Any other mode, including -1, yields null, which makes bindView fail and unBindView return.
     */
    private ViewGroup getModelRootView(int model) {
        ViewGroup targetView;
        switch (model) {
            case 1:
                targetView = mViewPlayPageVideoLayout;
                break;

            case 2:
                targetView = mViewBottomVideoLayout;
                break;

            case 3:
                targetView = mViewWindowsVideoLayout;
                break;

            case 4:
                targetView = mViewFullPlayVideoLayout;
                break;

            default:
                targetView = null;
        }
        return targetView;
    }

    // 绑定到对应模式的播放view
    private void bindView(int model) {
        // Called only after toggleModel has recorded the new mode.
        ViewGroup targetView = getModelRootView(model);
        if (targetView == null || PlayerManger.getInstance().mViewCoverImage == null ||
                PlayerManger.getInstance().mYouTubePlayerView == null ||
                PlayerManger.getInstance().mViewPlayerView == null ||
                mViewPlayerControllerLayout == null) {
            mCurPlayModel = -1;
            return;
        }

        removeAll();

        // Child order sets drawing order, so the cover image sits above both player views and, in
        // modes 1 and 4, the controller sits above everything.
        try {
            targetView.addView(PlayerManger.getInstance().mViewPlayerView);
            targetView.addView(PlayerManger.getInstance().mYouTubePlayerView);
            targetView.addView(PlayerManger.getInstance().mViewCoverImage);
            if (model == 1 || model == 4) {
                // 页面和全屏模式添加播放控制view
                targetView.addView(mViewPlayerControllerLayout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * removeView is harmless for views that are not children of this container, so removeAll can
     * call this for every mode.
     */
    private void unBindView(int model) {
        ViewGroup targetView = getModelRootView(model);
        if (targetView == null || PlayerManger.getInstance().mViewCoverImage == null ||
                PlayerManger.getInstance().mYouTubePlayerView == null ||
                PlayerManger.getInstance().mViewPlayerView == null ||
                mViewPlayerControllerLayout == null) {
            return;
        }

        try {
            targetView.removeView(PlayerManger.getInstance().mViewPlayerView);
            targetView.removeView(PlayerManger.getInstance().mYouTubePlayerView);
            targetView.removeView(PlayerManger.getInstance().mViewCoverImage);
            targetView.removeView(mViewPlayerControllerLayout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ----------------  播放窗口 -----------------------

    public void startWindows() {
        // An existing window is shown again as it is; only the first call builds it.
        if (mViewWindowsLayout == null) {
            return;
        }

        if (FloatWindow.get(WINDOWS_PLAYER_TAG) != null) {
            Objects.requireNonNull(FloatWindow.get(WINDOWS_PLAYER_TAG)).show();
            return;
        }

        // Example: x is the dp_360 width minus the window width (dp_120) minus the margin (dp_10),
        // which puts the right edge one margin inside that width. y is 60% of the screen height,
        // e.g. 1200 for a 2000-pixel screen.
        int layoutW = (int) AppUtils.getResource().getDimension(R.dimen.dp_120);
        int layoutH = (int) AppUtils.getResource().getDimension(R.dimen.dp_135);
        int layoutMargin = (int) AppUtils.getResource().getDimension(R.dimen.dp_10);
        int playerX = (int) AppUtils.getResource().getDimension(R.dimen.dp_360) - layoutW - layoutMargin;
        int playerY = (int) (DisplayUtils.screenHeight * .6f);
        // Built on the application instance so the window does not belong to any one activity.
        FloatWindow.with(CrashApplication.getsInstance())
                .setView(mViewWindowsLayout)
                .setWidth(layoutW)
                .setHeight(layoutH)
                .setX(playerX)
                .setY(playerY)
                .setTag(WINDOWS_PLAYER_TAG)
                .setMoveType(FloatWindow.MOVE_TYPE_SLIDE, layoutMargin, layoutMargin)
                .setMoveStyle(500L, new AccelerateInterpolator())
                .setDesktopShow(true)
                .build();
        Objects.requireNonNull(FloatWindow.get(WINDOWS_PLAYER_TAG)).show();

        // PlayerFunction.playing is called only after the window is first built, not when an
        // existing window is shown again.
        PlayerFunction.getInstance().playing();
    }

    /**
     * Only hides the window; it stays registered under its tag for startWindows to reuse.
     */
    public void stopWindows() {
        if (FloatWindow.get(WINDOWS_PLAYER_TAG) != null &&
                Objects.requireNonNull(FloatWindow.get(WINDOWS_PLAYER_TAG)).isShowing()) {
            Objects.requireNonNull(FloatWindow.get(WINDOWS_PLAYER_TAG)).hide();
        }
    }

    /**
     * Once destroyed, the next startWindows builds the window again from scratch.
     */
    public void destroyWindows() {
        if (FloatWindow.get(WINDOWS_PLAYER_TAG) != null) {
            FloatWindow.destroy(WINDOWS_PLAYER_TAG);
        }
    }

    public boolean isShowPlayerWindows() {
        return FloatWindow.get(WINDOWS_PLAYER_TAG) != null
                && Objects.requireNonNull(FloatWindow.get(WINDOWS_PLAYER_TAG)).isShowing();
    }

    // ------------------------- 播放歌词窗口
    public void startWindowsLyric() {
        // The flag is set only when a lyric layout exists; windowsLyricShow runs both when the
        // window is reused and when it is first built.
        if (mViewWindowsLyricLayout == null) {
            return;
        }

        isShowWindowsLyric = true;
        if (FloatWindow.get(WINDOWS_LYRIC_TAG) != null) {
            Objects.requireNonNull(FloatWindow.get(WINDOWS_LYRIC_TAG)).show();
            PlayerFunction.getInstance().windowsLyricShow();
            return;
        }

        // Placed one margin in from the left edge at the top of the screen.
        int layoutW = (int) AppUtils.getResource().getDimension(R.dimen.dp_320);
        int layoutH = (int) AppUtils.getResource().getDimension(R.dimen.dp_80);
        int layoutMargin = (int) AppUtils.getResource().getDimension(R.dimen.dp_20);
        int playerX = layoutMargin;
        int playerY = 0;
        FloatWindow.with(CrashApplication.getsInstance())
                .setView(mViewWindowsLyricLayout)
                .setWidth(layoutW)
                .setHeight(layoutH)
                .setX(playerX)
                .setY(playerY)
                .setTag(WINDOWS_LYRIC_TAG)
                .setMoveType(FloatWindow.MOVE_TYPE_ACTIVE, layoutMargin, layoutMargin)
                .setMoveStyle(500L, new AccelerateInterpolator())
                .setDesktopShow(true)
                .build();
        Objects.requireNonNull(FloatWindow.get(WINDOWS_LYRIC_TAG)).show();
        PlayerFunction.getInstance().windowsLyricShow();
    }

    /**
     * The flag is cleared even when no lyric window exists.
     */
    public void stopWindowsLyric() {
        isShowWindowsLyric = false;
        if (FloatWindow.get(WINDOWS_LYRIC_TAG) != null &&
                Objects.requireNonNull(FloatWindow.get(WINDOWS_LYRIC_TAG)).isShowing()) {
            Objects.requireNonNull(FloatWindow.get(WINDOWS_LYRIC_TAG)).hide();
        }
    }

    public void destroyWindowsLyric() {
        if (FloatWindow.get(WINDOWS_LYRIC_TAG) != null) {
            FloatWindow.destroy(WINDOWS_LYRIC_TAG);
        }
    }

    public boolean isShowWindowsLyric() {
        return FloatWindow.get(WINDOWS_LYRIC_TAG) != null
                && Objects.requireNonNull(FloatWindow.get(WINDOWS_LYRIC_TAG)).isShowing();
    }

    /**
     * Destroys both floating windows but leaves the recorded mode and the bound views as they are.
     */
    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        destroyWindowsLyric();
        destroyWindows();
    }
}
