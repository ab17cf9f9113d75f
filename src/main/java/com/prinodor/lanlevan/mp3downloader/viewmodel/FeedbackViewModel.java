/*
 * Builds a feedback request from the app version, device details, the user's contact text and the
 * given version argument, and sends it through the data repository. The caller subscribes to the
 * returned Single and receives the reply on the main thread.
 */
package com.prinodor.lanlevan.mp3downloader.viewmodel;

import android.app.Application;
import android.os.Build;

import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.models.AppVersion;
import com.prinodor.lanlevan.mp3downloader.models.FeedbackReq;
import com.prinodor.lanlevan.mp3downloader.utils.AppVersionUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class FeedbackViewModel extends BaseViewModel {
    public FeedbackViewModel(Application application) {
        super(application);
    }

    public Single<String> sentSuggestions(String version, String contact) {
        AppVersion appVersion = AppVersionUtils.getAppVersion(mContext);

        String version_name = appVersion.getVersionName();
        String version_code = appVersion.getVersionCode() + "";
        // True only when an app config is loaded and its isBb_enable flag is set; a missing config
        // counts as false.
        boolean cool_mode = (BasicApp.getInstance().getAppConfig() != null &&
                BasicApp.getInstance().getAppConfig().isBb_enable()) ? true : false;
        FeedbackReq feedbackReq = new FeedbackReq(
                version_name,
                version_code,
                cool_mode,
                contact,
                BasicApp.getInstance().getDeviceId_2(),
                Build.MANUFACTURER,
                Build.MODEL,
                version,
                Build.VERSION.RELEASE);
        return mDataRepository.postFeedback(feedbackReq)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
