/*
 * Handles Google sign-in, backend login, logout and the app-update check for the main screen.
 * onGoogleLogin starts the Google sign-in activity with request code 999, and handleSignInResult
 * expects the task from that result; on success it passes the ID token to googleLogin. The loading
 * dialog shown at the start stays up until the Google result fails or is null, or until the
 * playlist upload after a backend login calls back. Logout uploads the playlist before the local
 * login is cleared.
 */
package com.lanlevan.himusic.view.model;

import com.lanlevan.himusic.api.Constant;
import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.db.UpdateConfig;
import com.lanlevan.himusic.bean.db.UserInfo;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.utils.AnalyticsUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.PlaylistUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.UpdateVersionUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.view.ui.dialog.AppDialogUtil;
import com.lanlevan.himusic.view.ui.dialog.DialogLoading;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainViewModel extends BaseViewModel {

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Shows the loading dialog, then builds sign-in options that ask for the email and an ID
     * token; googleLogin sends that ID token to the backend.
     */
    public void onGoogleLogin(Activity activity){
        DialogLoading.getInstance().showLoading(activity);


        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .build();

        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        // Signing out first clears the cached Google account, so the sign-in flow does not quietly
        // reuse the previous account.
        mGoogleSignInClient.signOut();
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), 999);
    }

    /**
     * getResult throws ApiException when sign-in failed. A non-null account returns early and
     * leaves the dialog for googleLogin to dismiss; a null account or an exception falls through
     * to the dismiss at the end.
     */
    public void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                // Signed in successfully, log in to the backend with the id token.
                googleLogin(account.getIdToken());
                return;
            }
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
        } catch (ApiException e) {
            ToastUtils.showToast("Google Login Error:"+e.getMessage());
            LogUtils.d("onGoogleLogin","code:"+e.getStatusCode()+",msg:"+e.getLocalizedMessage());
            // The status code is appended to the event name, so each failure code is logged as its
            // own event.
            AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ACT_LOGIN_ERROR+e.getStatusCode());
            e.printStackTrace();
        }
        DialogLoading.getInstance().dismissLoading();
    }

    /**
     * Sends the ID token on the IO scheduler and handles the reply on the main thread. A null
     * reply or a request error shows the network error. On success the login is stored only after
     * the playlist upload calls back, and the upload's boolean is ignored, so a failed upload
     * still completes the login.
     */
    private void googleLogin(String idToken){
        mAppApi.googleLogin(idToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mAppApi.ShowNetError();
                    }

                    @Override
                    public void onNext(UserInfo data) {
                        if (data == null){
                            mAppApi.ShowNetError();
                            return;
                        }
                        AnalyticsUtils.getInstance().sendAnalyticsViewEvent(AnalyticsUtils.ACT_LOGIN_SUCCESS);
                        PlaylistUtils.getInstance().sendBackEndPlaylist(new OnBooleanBackListener() {
                            @Override
                            public void OnBoolean(boolean b) {
                                DialogLoading.getInstance().dismissLoading();
                                UserUtils.getInstance().setLoginUserInfo(data,true,true);
                            }
                        });
                    }
                });
    }

    /**
     * The playlist upload runs first, and the Google sign-out and the clearing of the stored login
     * happen only in its callback, while the user is still logged in locally. The boolean is
     * ignored, so logout goes ahead even if the upload fails.
     */
    public void onLogout(Activity activity){
        DialogLoading.getInstance().showLoading(activity);
        PlaylistUtils.getInstance().sendBackEndPlaylist(new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean b) {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                        .build();

                GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
                mGoogleSignInClient.signOut();


                DialogLoading.getInstance().dismissLoading();
                UserUtils.getInstance().cleanLoginUserInfo();
            }
        });
    }

    /**
     * Fetches the config stored under the update key, parses the body as JSON into UpdateConfig,
     * stores it, and then shows the update dialog if UpdateVersionUtils reports a newer version.
     * Request errors are ignored.
     */
    public void checkAppUpdate(Activity activity){
        mAppApi.keyValue(Constant.BACKEND_KEY_UPDATE_CONFIG).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            Gson gson = new Gson();
                            // string() reads the whole body and can throw IOException; that is
                            // caught below, and then no dialog is shown.
                            UpdateConfig config = gson.fromJson(responseBody.string(),UpdateConfig.class);
                            UserUtils.getInstance().setAppUpdateConfig(config);
                            if (UpdateVersionUtils.hasNewVersion(activity)){
                                AppDialogUtil.showAppUpdateDialog(activity,false);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
