/*
 * Builds the header of the "mine" page from a data-bound layout. It holds shortcut buttons, a user
 * card, a liked-songs card, a row of playlist collection items and a playlist status banner. One
 * shared click listener maps each tapped view id to a fragment, a dialog, a share action or a
 * batch of refresh events. The owning fragment feeds data in through the load methods. These only
 * rewrite views and keep no state beyond the binding and the references given at construction.
 */
package com.lanlevan.himusic.view.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.base.BaseLinearLayout;
import com.lanlevan.himusic.bean.data.SongListColData;
import com.lanlevan.himusic.bean.db.SongData;
import com.lanlevan.himusic.bean.db.UserInfo;
import com.lanlevan.himusic.databinding.ViewMineHeaderLayoutBinding;
import com.lanlevan.himusic.utils.AppPlatformUtils;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.DownloadUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.PlaylistUtils;
import com.lanlevan.himusic.utils.ShareUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.fragment.download.FragmentDownload;
import com.lanlevan.himusic.view.fragment.mine.FragmentMineFeedBack;
import com.lanlevan.himusic.view.fragment.mine.FragmentMineUserInfo;
import com.lanlevan.himusic.view.fragment.playlist.FragmentSongList;
import com.lanlevan.himusic.view.fragment.song.FragmentLocalMusic;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;

import java.util.ArrayList;

public class UIMineHeaderLayout extends BaseLinearLayout {

    private BaseFragment mBaseFragment;
    private UISongPlayListColItem.OnColItemClickListener mOnColItemClickListener;

    private ViewMineHeaderLayoutBinding mBinding;

    public UIMineHeaderLayout(Context context, BaseFragment baseFragment, UISongPlayListColItem.OnColItemClickListener listener) {
        super(context);
        // mContext is declared in the base class. It must be set before inflating, since the
        // inflater and every load method read it.
        mContext = context;
        mBaseFragment = baseFragment;
        mOnColItemClickListener = listener;

        mBinding = ViewMineHeaderLayoutBinding.inflate(LayoutInflater.from(mContext));
        // Ties the binding to the fragment's lifecycle, so any LiveData bound in the layout
        // follows that fragment.
        mBinding.setLifecycleOwner(mBaseFragment);
        addView(mBinding.getRoot());

        init();
    }

    private void init() {
        // The user card shows only when Google sign-in is supported. It is still wired below, but
        // a GONE view receives no taps.
        mBinding.viewUserLayout.setVisibility(AppPlatformUtils.isSupportGoogleLogin() ? View.VISIBLE : View.GONE);

        mBinding.btnLocalMusicLink.setOnClickListener(mClickListener);
        mBinding.btnDownloadLink.setOnClickListener(mClickListener);
        mBinding.btnHistoryLink.setOnClickListener(mClickListener);

        mBinding.btnShareLink.setOnClickListener(mClickListener);
        mBinding.btnFeedbackLink.setOnClickListener(mClickListener);
        mBinding.btnImportYtLink.setOnClickListener(mClickListener);

        mBinding.viewLoveMusicLayout.setOnClickListener(mClickListener);
        mBinding.viewUserLayout.setOnClickListener(mClickListener);
        mBinding.viewRefreshBtn.setOnClickListener(mClickListener);

        // Visibility is decided once, here. loadDownloadNum checks it and skips the text while the
        // counter is hidden.
        mBinding.tvDownloadNumTv.setVisibility(!DownloadPermissionUtils.hasDownloadPermission() ? View.GONE : View.VISIBLE);
        loadDownloadNum();
        loadUserInfo();
    }

    public void loadDownloadNum() {
        if (mBinding.tvDownloadNumTv.getVisibility() == View.GONE) return;
        int count = DownloadUtils.getCanDownloadNum();
        // Inserts the remaining download count into the today_download_num_tips pattern. For
        // example, a count of 5 fills the pattern's number slot with 5.
        mBinding.tvDownloadNumTv.setText(String.format(mContext.getString(R.string.today_download_num_tips), count));
    }

    public void loadUserInfo() {
        UserInfo userInfo = UserUtils.getInstance().getLoginUserInfo();
        // A null user means nobody is signed in. The card then falls back to the sign-in label and
        // the default picture.
        if (userInfo == null) {
            mBinding.tvUserName.setText(mContext.getResources().getString(R.string.sign_in));
            mBinding.userImagePhoto.setImageResource(R.drawable.bg_login_default);
        } else {
            mBinding.tvUserName.setText(userInfo.getName());
            ImageLoaderUtils.loadUserImg(userInfo.getIconUrl(), mBinding.userImagePhoto);
        }
    }

    /**
     * Rebuilds the row from scratch on each call, and list must not be null. Only the entry whose
     * position is 0 gets true as the fifth constructor argument. Each data object keeps its new
     * item, so callers can reach it later.
     */
    public void loadPlaylistColUI(ArrayList<SongListColData> list) {

        mBinding.viewPlaylistColLayout.removeAllViews();

        for (SongListColData data : list) {
            UISongPlayListColItem colItem = new UISongPlayListColItem(mContext, data.getPosition(), data.getTitle(), false, data.getPosition() == 0, mOnColItemClickListener);
            data.setItem(colItem);

            mBinding.viewPlaylistColLayout.addView(colItem);
        }
    }

    public void loadLoveMusic(SongData songData) {
        if (songData == null) {
            // A null song is still passed to the loader, so the cover is reloaded instead of
            // keeping the previous song's image.
            ImageLoaderUtils.loadImg(mContext, null, mBinding.viewLoveCoverImage);
            return;
        }

        ImageLoaderUtils.loadImg(mContext, songData, mBinding.viewLoveCoverImage);
    }

    public void loadLoveMusic(long num) {
        // num is a long passed to String.format, so the playlist_songNum pattern needs an integer
        // specifier such as %d.
        mBinding.viewLoveDescTv.setText(String.format(mContext.getResources().getString(R.string.playlist_songNum), num));
    }

    /**
     * Status 1 shows the in-progress tip, status 2 hides the banner, and status 3 shows the
     * failure tip with a button. Any other status leaves the banner as it is. The button only
     * reloads the playlist when type is 1, and each status-3 call replaces its previous listener.
     */
    public void loadPlaylistStatus(int type, int status) {
        switch (status) {
            case 1:
                mBinding.viewPlaylistTipsLayout.setVisibility(View.VISIBLE);
                mBinding.viewTipsTv.setText(mContext.getResources().getString(R.string.mine_playlist_status_ing_tips));
                mBinding.viewTipsBtn.setVisibility(View.GONE);
                break;
            case 2:
                mBinding.viewTipsTv.setText(mContext.getResources().getString(R.string.mine_playlist_status_success_tips));
                mBinding.viewPlaylistTipsLayout.setVisibility(View.GONE);
                mBinding.viewTipsBtn.setVisibility(View.GONE);
                break;
            case 3:
                mBinding.viewPlaylistTipsLayout.setVisibility(View.VISIBLE);
                mBinding.viewTipsTv.setText(mContext.getResources().getString(R.string.mine_playlist_status_fail_tips));
                mBinding.viewTipsBtn.setVisibility(View.VISIBLE);
                mBinding.viewTipsBtn.setOnClickListener(new OnDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (type == 1) {
                            PlaylistUtils.getInstance().getBackEndPlaylist();
                        }
                    }
                });

                break;
        }
    }

    private OnDoubleClickListener mClickListener = new OnDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Views are told apart by their id, and any id not listed here is ignored.
            switch (v.getId()) {
                case R.id.btn_local_music_link:
                    FragmentLocalMusic.startFragment(mBaseFragment);
                    break;
                case R.id.btn_download_link:
                    FragmentDownload.startFragment(mBaseFragment);
                    break;
                case R.id.btn_history_link:
                    // History and liked songs both open FragmentSongList, told apart by type 2 and
                    // type 1, with an empty second argument.
                    FragmentSongList.startFragment(mBaseFragment, 2, "");
                    break;
                case R.id.btn_share_link:
                    ShareUtils.shareApp(mContext);
                    break;
                case R.id.btn_feedback_link:
                    FragmentMineFeedBack.startFragment(mBaseFragment);
                    break;
                case R.id.btn_import_yt_link:
                    AppDialogUtil.showYtImportDialog(mContext);
                    break;
                case R.id.view_love_music_layout:
                    FragmentSongList.startFragment(mBaseFragment, 1, "");
                    break;
                case R.id.view_user_layout:
                    // Login state is read at tap time, so signing in elsewhere changes where this
                    // card leads without rebuilding the header.
                    if (UserUtils.getInstance().isUserLogin()) {
                        FragmentMineUserInfo.startFragment(mBaseFragment);
                    } else {
                        AppDialogUtil.showDialogLoginGoogle(mContext);
                    }
                    break;
                case R.id.view_refresh_btn:
                    // Posts three playlist events and one collect event, all with first argument 3
                    // and different codes. The toast reports success as soon as they are posted,
                    // without waiting for any result.
                    EventBusUtil.SendPlaylistEvent(3, "", 4, null, false);
                    EventBusUtil.SendPlaylistEvent(3, "", 10, null, false);
                    EventBusUtil.SendPlaylistEvent(3, "", 3, null, false);
                    EventBusUtil.SendCollectEvent(3, "", -1, null, false);

                    ToastUtils.showToast(mContext.getResources().getString(R.string.refresh_success));
                    break;
            }
        }
    };
}
