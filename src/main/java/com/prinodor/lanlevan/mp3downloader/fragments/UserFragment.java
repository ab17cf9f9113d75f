/*
 * Runs the user tab: links to the favorite and history playlists, import, settings, about and
 * feedback pages, plus Google sign-in. Login state comes from BasicApp.sLoginUserId, with the
 * display name and photo URL read from PrefsUtils, and updateLoginUI redraws the header from them
 * on creation and on each onResume. Sign-in goes through the Google client's intent, and the
 * resulting ID token is passed to UserViewModel.googleLogin. The view model's registering flag
 * drives a loading dialog; when it drops, the header, the playlist observers and the playlist
 * fragment are refreshed. observeData subscribes to playlist and download LiveData and syncs
 * playlists with the back end when they change.
 */
package com.prinodor.lanlevan.mp3downloader.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.squareup.picasso.Picasso;
import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.databinding.FragmentUserBinding;
import com.prinodor.lanlevan.mp3downloader.db.entity.OnlinePlaylistEntity;
import com.prinodor.lanlevan.mp3downloader.dialogs.GuideOpenSettingDialog;
import com.prinodor.lanlevan.mp3downloader.dialogs.LoadingDialog;
import com.prinodor.lanlevan.mp3downloader.utils.DownloadUtils;
import com.prinodor.lanlevan.mp3downloader.utils.MessageEvent;
import com.prinodor.lanlevan.mp3downloader.utils.NavigationHelper;
import com.prinodor.lanlevan.mp3downloader.utils.PlaylistUtils;
import com.prinodor.lanlevan.mp3downloader.utils.PrefsUtils;
import com.prinodor.lanlevan.mp3downloader.viewmodel.UserViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class UserFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    private FragmentUserBinding mBinding;
    private UserViewModel mViewModel;
    private static final int WRITE_EXTERNAL_STORAGE = 0;
    private OnlinePlaylistEntity mFavoritePlaylist;
    private OnlinePlaylistEntity mHistoryPlaylist;
    private ImageView mIv_updateRedPoint;
    /**
     * When true, the next updateLoginUI that finds the user signed out re-runs observeData, posts
     * a playlist refresh event and resets the flag, so this happens once per sign-out.
     */
    public static boolean sHasSignOut;
    /**
     * Created in observeLoginStatus. onLogin and handleSignInResult use it, so they depend on
     * onCreateView having run.
     */
    private AlertDialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_user, container, false);
        mViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        mBinding.setViewModel(mViewModel);
        mBinding.setLifecycleOwner(this);

        // The red dot lives inside the about link; onResume shows or hides it from
        // BasicApp.sShowUpdateRedPoint.
        mIv_updateRedPoint = mBinding.btnAboutLink.findViewById(R.id.iv_updateRedPoint);

        // Taps do nothing until the favorite LiveData has delivered a non-null playlist. The
        // history link below works the same way.
        mBinding.btnFavoriteLink.setOnClickListener(v -> {
            if (mFavoritePlaylist != null) {
                NavigationHelper.openPlaylist(getContext(), 8, mFavoritePlaylist.getPlaylistId());
            }
        });
        mBinding.btnHistoryLink.setOnClickListener(v -> {
            if (mHistoryPlaylist != null) {
                NavigationHelper.openPlaylist(getContext(), 9, mHistoryPlaylist.getPlaylistId());
            }
        });
        mBinding.btnImportLink.setOnClickListener(v -> onClickImportLink());
        mBinding.btnSettingsLink.setOnClickListener(v -> NavigationHelper.openCommonActivity(getContext(), 3));
        mBinding.btnAboutLink.setOnClickListener(v -> NavigationHelper.openCommonActivity(getContext(), 2));
        mBinding.btnFeedbackLink.setOnClickListener(v -> NavigationHelper.openCommonActivity(getContext(), 1));
        mBinding.btnLoginLink.setOnClickListener(v -> onLogin());
        observeData();
        updateLoginUI();//第一次
        // Must follow the other setup, because it creates mLoadingDialog, which the login button's
        // handler relies on.
        observeLoginStatus();
        return mBinding.getRoot();
    }

    private void updateLoginUI() {
        String username = PrefsUtils.getString("key_login_user_display_name", "");
        String photoUrl = PrefsUtils.getString("key_login_user_photo_url", "");
        if (BasicApp.sLoginUserId.isEmpty()) {//未登录
            mBinding.tvUserName.setText(getString(R.string.sign_in));
            mBinding.userTextPhoto.setVisibility(View.INVISIBLE);
            mBinding.userImagePhoto.setImageDrawable(null);
            if (sHasSignOut) {
                observeData();//与登出触发 对应
                EventBus.getDefault().post(new MessageEvent("playlist_fragment_login_refresh"));
                sHasSignOut = false;
            }
        } else {
            try {
                mBinding.tvUserName.setText(username);
                if (photoUrl.isEmpty()) {
                    // With no photo URL, the avatar becomes the first character of the name. An
                    // empty name makes substring throw, and the catch below absorbs it.
                    String initialPhoto = username.substring(0, 1);
                    mBinding.userTextPhoto.setText(initialPhoto);
                    mBinding.userTextPhoto.setVisibility(View.VISIBLE);
                } else {
                    // Picasso fetches the photo asynchronously and sets it on the image view when
                    // it arrives.
                    Picasso.get().load(photoUrl).into(mBinding.userImagePhoto);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void observeLoginStatus() {

        mLoadingDialog = new LoadingDialog(activity, "").create();

        mViewModel.getIsRegistering().observe(this, aBoolean -> {
            if (aBoolean) {
                //loading
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            } else {
                //dismiss
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                    updateLoginUI();
                    observeData();
                    EventBus.getDefault().post(new MessageEvent("playlist_fragment_login_refresh"));
                }
            }
        });
    }

    private void onLogin() {

        // The ID token requested here is what handleSignInResult passes to googleLogin.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").build();

        GoogleSignInClient client = GoogleSignIn.getClient(activity, gso);

        // A user who is already signed in is sent to page 16 instead of starting a new sign-in.
        if (!BasicApp.sLoginUserId.isEmpty()) {
            NavigationHelper.openCommonActivity(activity, 16);
        } else {
            // Signing out of any cached Google account first makes the sign-in intent offer
            // account selection again.
            client.signOut();

            Intent signInIntent = client.getSignInIntent();

            // Request code 999 is the one onActivityResult matches.
            startActivityForResult(signInIntent, 999);
            // Shown before the result arrives. It is dismissed by handleSignInResult on failure,
            // or by the registering observer once login finishes.
            mLoadingDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 999) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in fails or is cancelled, which the catch
            // below turns into dismissing the dialog.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, log in with the ID token.
            if (account != null) {
                mViewModel.googleLogin(account.getIdToken());
            } else {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }

        } catch (ApiException e) {
            e.printStackTrace();
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Can run several times: on creation, after sign-out, after login and on the refresh event.
     * Each run calls changeLiveData before attaching its observers.
     */
    private void observeData() {

        mViewModel.changeLiveData(this);

        mViewModel.getAllOnlinePlaylist().observe(this, playlistEntities -> {
            // Playlist changes are ignored while PlaylistUtils reports a recovery in progress.
            if (PlaylistUtils.sIsRecoveringPlaylist) {
                return;
            }

            // A playlist version of -1 fetches the playlists from the back end; any other version
            // uploads the local playlists after a change.
            if (BasicApp.getInstance().getPlaylistVersion() == -1) {
                System.out.println("---- 歌单版本为初始值，从后台获取歌单数据");
                PlaylistUtils.getBackEndPlaylist();
            }else {
                System.out.println("---- 歌单变动");
                PlaylistUtils.uploadMyPlaylist();
            }

        });

        mViewModel.getFavoritePlaylist().observe(this, favPlaylist -> {
            mFavoritePlaylist = favPlaylist;
            if (mFavoritePlaylist != null) {
                // Thumbnail slot 1 is used for the favorite playlist and slot 2 for the history
                // playlist.
                mViewModel.updateThumbnails(mFavoritePlaylist, 1);//UI thumbnail
            }
        });

        mViewModel.getHistoryPlaylist().observe(this, hisPlaylist -> {
            mHistoryPlaylist = hisPlaylist;
            if (mHistoryPlaylist != null) {
                mViewModel.updateThumbnails(mHistoryPlaylist, 2);
            }
        });

        // Below API 23 the storage permission is granted at install. Otherwise the download count
        // is observed only if that permission is already held.
        if (Build.VERSION.SDK_INT < 23
                || EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mViewModel.getDownloaded().observe(this, list -> {
                // The count covers only those downloaded entries that
                // DownloadUtils.checkExistDownloaded still reports as existing.
                mViewModel.setDownloadedCount(DownloadUtils.checkExistDownloaded(list).size());
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLoginUI();
        if (BasicApp.sShowUpdateRedPoint) {
            mIv_updateRedPoint.setVisibility(View.VISIBLE);
        } else {
            mIv_updateRedPoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what routes the result to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Once the permission is granted, page 4 is opened.
        NavigationHelper.openCommonActivity(getContext(), 4);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When Android says no rationale should be shown after a denial, a dialog guiding the user
        // to the system settings is shown instead.
        if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new GuideOpenSettingDialog(activity).show();
        }
    }

    @Override
    public void onEvent(MessageEvent event) {
        // Re-subscribes the playlist and download observers when another screen posts the login
        // refresh message.
        if (event.getMsg().equals("user_fragment_login_refresh")) {
            observeData();
        }
    }

    private void onClickImportLink() {
        // The import link opens page 18.
        NavigationHelper.openCommonActivity(activity, 18);
    }
}
