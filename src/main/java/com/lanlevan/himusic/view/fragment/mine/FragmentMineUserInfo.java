/*
 * Shows the account screen of the mine section: a header, an optional row to add to the download
 * count, a row that merges playlists and a sign-out row. Merging, and a confirmed sign-out, both
 * close this fragment with BackFragment. A confirmed sign-out then also sends a Google login event
 * with value 2 through EventBusUtil.
 */
package com.lanlevan.himusic.view.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseFragment;
import com.lanlevan.himusic.databinding.FragmentMineUserInfoBinding;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.EventBusUtil;
import com.lanlevan.himusic.utils.ad.ironsource.IsAdUtils;
import com.lanlevan.himusic.view.custom.OnDoubleClickListener;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;
import com.lanlevan.himusic.view.ui.dialog.DialogConfirm;
import com.lanlevan.himusic.view.ui.view.UIAppHeader;

public class FragmentMineUserInfo extends BaseFragment {

    /**
     * Creates a fresh instance on each call and shows it through the caller's Jump2Fragment.
     */
    public static void startFragment(BaseFragment fragment) {
        FragmentMineUserInfo mFragment = new FragmentMineUserInfo();
        fragment.Jump2Fragment(mFragment);
    }

    private FragmentMineUserInfoBinding mBinding;
    private UIAppHeader mUIAppHeader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mBinding = FragmentMineUserInfoBinding.inflate(inflater);
        init();
        return mBinding.getRoot();
    }

    @Override
    protected void onStateHiddenChanged(boolean hidden) {

    }

    //region 界面初始化
    private void init() {
        mUIAppHeader = new UIAppHeader(mContext, mBinding.viewHead, mContext.getResources().getString(R.string.app_tab_3), this);
        // Without download permission the row is hidden and gets no click listener at all.
        boolean visDownload = DownloadPermissionUtils.hasDownloadPermission();
        mBinding.itemAddDownloadNum.setVisibility(visDownload ? View.VISIBLE : View.GONE);
        if (visDownload) {
            mBinding.itemAddDownloadNum.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // Passes IsAdUtils.FROM_MINE_DOWNLOAD as the source of the request.
                    AppDialogUtil.showAddDownloadNumDialog(IsAdUtils.FROM_MINE_DOWNLOAD, mContext);
                }
            });
        }
        mBinding.itemMergePlaylist.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // mergePlaylist runs before the fragment is closed, with no confirmation dialog.
                CacheManager.getInstance().getPlaylistFunHandler().mergePlaylist();
                FragmentMineUserInfo.this.BackFragment();
            }
        });
        mBinding.itemSignOut.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                DialogConfirm.getInstance().show(FragmentMineUserInfo.this.getActivity(),
                        mContext.getResources().getString(R.string.sign_out),
                        mContext.getResources().getString(R.string.msg_sign_out),
                        false, new DialogConfirm.ConfirmCallback() {
                            @Override
                            public void OnConfirm() {
                                // The fragment is closed first and the event is sent after it;
                                // cancelling does nothing.
                                FragmentMineUserInfo.this.BackFragment();
                                EventBusUtil.SendGoogleLoginEvent(2);
                            }

                            @Override
                            public void OnCancel() {
                            }
                        });
            }
        });
    }
    //endregion
}
