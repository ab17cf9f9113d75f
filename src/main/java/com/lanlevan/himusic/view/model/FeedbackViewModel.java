/*
 * Sends a user's feedback message to the server, together with the app version, the two permission
 * flags, the device id, and the device manufacturer, model and OS release. A loading dialog stays
 * up until the request ends. Either outcome dismisses it and shows a toast, and only success sets
 * mIsSuccess.
 */
package com.lanlevan.himusic.view.model;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.support.resp.mine.FeedbackReq;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.ToastUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.lanlevan.himusic.view.ui.dialog.DialogLoading;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackViewModel extends BaseViewModel {

    public FeedbackViewModel(Application application) {
        super(application);
    }

    /**
     * context is used only to attach the loading dialog. Resource strings and version lookups go
     * through the base class's mContext.
     */
    public void sentSuggestions(Context context,String msg,String contactMethod){

        String versionName = AppUtils.getVersionName(mContext);
        // Concatenating with an empty string turns the numeric version code into text.
        String versionCode = "" + AppUtils.getVersionCode(mContext);
        boolean hasBbPermission = DownloadPermissionUtils.hasBbPermission();
        boolean hasDownloadPermission = DownloadPermissionUtils.hasDownloadPermission();
        DialogLoading.getInstance().showLoading(context);
        FeedbackReq feedbackReq = new FeedbackReq(versionName, versionCode, hasBbPermission,
                hasDownloadPermission, contactMethod, UserUtils.getInstance().getDeviceId(), Build.MANUFACTURER,
                Build.MODEL, msg, Build.VERSION.RELEASE);
        mAppApi.postEventFeedback();
        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // dialog and toasts are touched from the UI thread.
        mAppApi.postFeedback(feedbackReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // Nothing to do here, because onNext or onError already dismisses the dialog.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoading.getInstance().dismissLoading();
                        ToastUtils.showToast(mContext.getResources().getString(R.string.net_error_tips));
                    }

                    @Override
                    public void onNext(String s) {
                        DialogLoading.getInstance().dismissLoading();
                        ToastUtils.showToast(mContext.getResources().getString(R.string.msg_feedback_success));
                        mIsSuccess.postValue(true);
                    }
                });
    }

}
