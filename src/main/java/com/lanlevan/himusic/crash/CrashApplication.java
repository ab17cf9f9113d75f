/*
 * Sets up the whole process when the app starts, and keeps static handles to the running
 * Application and a shared placeholder bitmap. onCreate first stores the instance and sets up
 * preferences and shared utilities. It then registers a process lifecycle observer, sets up the
 * extractor, download and utility libraries, and builds the dependency component. Last come the
 * LoadSir page-state callbacks, ads and analytics. Other code reaches the Dagger component through
 * getsInstance().getAppComponent(), which returns null until initComponent has run.
 */
package com.lanlevan.himusic.crash;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.arialyy.aria.core.Aria;
import com.blankj.utilcode.util.Utils;
import com.lanlevan.himusic.R;
import com.lanlevan.himusic.component.AppComponent;
import com.lanlevan.himusic.component.DaggerAppComponent;
import com.lanlevan.himusic.module.ApiModule;
import com.lanlevan.himusic.module.AppModule;
import com.lanlevan.himusic.utils.AnalyticsUtils;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.ImageLoaderUtils;
import com.lanlevan.himusic.utils.LocalUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.PrefsUtil;
import com.lanlevan.himusic.utils.ad.tt.TtAdUtils;
import com.lanlevan.himusic.utils.extract.DownloaderImpl;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.CustomCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.EmptyCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.ErrorCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.LoadingCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.PermissionCallback;
import com.lanlevan.himusic.view.custom.LoadSirCallBack.TimeoutCallback;
import com.kingja.loadsir.core.LoadSir;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import org.schabi.newpipe.extractor.NewPipe;

public class CrashApplication extends Application {
    /**
     * Set at the very start of onCreate, so getsInstance returns null only if called before the
     * Application is created.
     */
    private static CrashApplication sInstance;
    private AppComponent appComponent;
    /**
     * A shared placeholder bitmap, decoded once at startup from the holder_img drawable.
     */
    public static Bitmap mVideoBitmap;

    public static CrashApplication getsInstance() {
        return sInstance;
    }

    public Context mContext;


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("SplashTAG", "application create");
        // Stored before any other setup, so helpers started below can already reach the app
        // through getsInstance.
        sInstance = this;
        mContext = this;
        // Preferences are set up before the utilities that follow, with a file name built from the
        // package name plus the _preference suffix.
        PrefsUtil.getInstance().init(this.getApplicationContext(),this.getPackageName() + "_preference", MODE_MULTI_PROCESS);
        AppUtils.init(this);
        LocalUtils.getInstance().initConfig();
        mVideoBitmap = ImageLoaderUtils.drawableToBitamp(getResources().getDrawable(R.drawable.holder_img));
        // The observer watches the whole process rather than one activity, so it gets ON_STOP when
        // the app goes to the background and ON_RESUME when it returns.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new MyApplicationObserver(this));
        // NewPipe is given the Downloader returned by DownloaderImpl.init, and it needs one before
        // it can make any extraction request.
        NewPipe.init(DownloaderImpl.init(null));
        Aria.init(this);
        Utils.init(this);
        // The component is built before the ad and analytics setup that follows.
        initComponent();
        initLoadSir();
        TtAdUtils.getInstance().init(this);
        AppCenter.start(this, "APPCENTER_APP_SECRET",
                Analytics.class, Crashes.class);
        AnalyticsUtils.getInstance().init(this);
    }

    private void initComponent() {
        appComponent = DaggerAppComponent.builder().apiModule(new ApiModule()).appModule(new AppModule(this)).build();
    }

    public AppComponent getAppComponent(){
        return appComponent;
    }
    private void initLoadSir(){
        // Registers the six page states, and each screen bound through LoadSir then starts in the
        // loading state set as the default.
        LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new LoadingCallback())
                .addCallback(new TimeoutCallback())
                .addCallback(new PermissionCallback())
                .addCallback(new CustomCallback())
                .setDefaultCallback(LoadingCallback.class)
                .commit();
    }

}
