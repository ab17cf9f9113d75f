/*
 * Sets up the process-wide application object: on creation it publishes itself as a static
 * singleton, loads the saved user ids, starts analytics, crash reporting and ads, reads the
 * language and theme choices, initialises the extractor, download, blur and lifecycle components,
 * and backs up the database. Other code reaches shared state through getInstance() and the static
 * fields. Whether sLoginUserId is empty decides which preference keys the playlist-version methods
 * read and write. getThemeId() turns the dark-theme flag read in initConfig into the style used by
 * getTheme() and getThemeContext().
 */
package com.prinodor.lanlevan.mp3downloader;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.arialyy.aria.core.Aria;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.prinodor.lanlevan.mp3downloader.ad.AdUtils;
import com.prinodor.lanlevan.mp3downloader.api.RetrofitClient;
import com.prinodor.lanlevan.mp3downloader.db.AppDatabase;
import com.prinodor.lanlevan.mp3downloader.db.DataRepository;
import com.prinodor.lanlevan.mp3downloader.extract.DownloaderImpl;
import com.prinodor.lanlevan.mp3downloader.models.AppConfig;
import com.prinodor.lanlevan.mp3downloader.my.MyApplicationObserver;
import com.prinodor.lanlevan.mp3downloader.utils.DeviceUtils;
import com.prinodor.lanlevan.mp3downloader.utils.DownloadUtils;
import com.prinodor.lanlevan.mp3downloader.utils.MergeData;
import com.prinodor.lanlevan.mp3downloader.utils.PrefsUtils;

import io.alterac.blurkit.BlurKit;

import java.util.Locale;

import org.schabi.newpipe.extractor.NewPipe;

public class BasicApp extends Application {

    // version
    public static String sVersionName = "";

    // app id
    public static String sAppId = "";

    // guest user id
    public static String sGuestUserId = "-1";

    // log in user id
    public static String sLoginUserId = "";

    public static int sTaskId = 0;

    public static boolean sShowUpdateRedPoint = false;

    /**
     * the floating widget window has opened
     */
    public static boolean sIsOpenFloatingWindow = false;

    /**
     * Set once in initConfig from the "key_dark_theme" preference, default false; getThemeId reads
     * it on every theme request, so a change affects later getTheme and getThemeContext calls.
     */
    public boolean mIsDarkTheme;
    /**
     * Chosen in initConfig, where only "zh", "en" and "ja" are recognised; getThemeContext applies
     * it to the configuration it builds.
     */
    public Locale mLocale;

    /**
     * Cache for getDeviceId_2; null or whitespace means the id has not been computed yet.
     */
    private String mDeviceId = "";

    /**
     * In-memory playlist version, -1 until getPlaylistVersion loads it or setPlaylistVersion
     * accepts a value; setPlaylistVersion's guard and playlistVersionPlusOne read this field, not
     * the stored preference.
     */
    private int mPlaylistVersion = -1;

    private AppConfig mAppConfig;

    /**
     * Bound to the main looper, so work posted from any thread runs on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public static BasicApp sInstance;

    /**
     * Returns null until onCreate has run, because sInstance is assigned only there.
     */
    public static synchronized BasicApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        BasicApp.sAppId = getPackageName();

        // Preferences must be initialised before the two user-id reads below and before any other
        // PrefsUtils use during startup.
        PrefsUtils.initPrefs(this);
        // Missing keys fall back to "-1" for the guest id and "" for the login id; an empty login
        // id is what the playlist-version methods treat as guest mode.
        BasicApp.sGuestUserId = PrefsUtils.getString("key_guest_user_id", "-1");
        BasicApp.sLoginUserId = PrefsUtils.getString("key_login_user_id", "");

        initAd();
        // Fills mLocale and mIsDarkTheme, which getThemeId and getThemeContext depend on.
        initConfig();

        // DownloaderImpl.init is given null, and the downloader it returns is registered with
        // NewPipe for later extraction calls.
        NewPipe.init(DownloaderImpl.init(null));

        Aria.init(this);

        // init blur feature
        BlurKit.init(this);

        // Register life cycle observer
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new MyApplicationObserver(this));

        // backup database
        MergeData.backupAppDb(this);
    }

    public int getThemeId() {
        return mIsDarkTheme ? R.style.NightTheme : R.style.LightTheme;
    }

    @Override
    public Resources.Theme getTheme() {
        // The style is re-applied with force=true on every call, so the chosen light or dark style
        // overrides matching attributes already in the base theme.
        Resources.Theme theme = super.getTheme();
        theme.applyStyle(getThemeId(), true);
        return theme;
    }

    public Context getThemeContext() {
        // Builds a context whose configuration carries mLocale and wraps it with the current theme
        // style, so views inflated from it get both the chosen language and theme.
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(mLocale);
        return new ContextThemeWrapper(createConfigurationContext(configuration), getThemeId());
    }

    //////////////////////////////////////////////////////////////////////
    // database
    //////////////////////////////////////////////////////////////////////

    public AppDatabase getDatabase() {
        // AppDatabase.getInstance is asked on every call; no reference is kept in this class.
        return AppDatabase.getInstance(this);
    }

    public DataRepository getRepository() {
        // Joins the database with the Retrofit API service to obtain the repository.
        return DataRepository.getInstance(getDatabase(), RetrofitClient.getInstance().getAPIService());
    }

    //////////////////////////////////////////////////////////////////////
    // device id info
    //////////////////////////////////////////////////////////////////////

    public String getDeviceId_2() {
        // Recomputes only while the cache is null or blank, so once a non-blank id is obtained it
        // stays fixed for the life of the process; the storage-permission result at that moment is
        // what DeviceUtils receives.
        if (mDeviceId == null || mDeviceId.trim().isEmpty()) {
            mDeviceId = DeviceUtils.getDeviceId(this, DownloadUtils.hasExternalStoragePermission(this));
        }

        return mDeviceId;
    }

    //////////////////////////////////////////////////////////////////////
    // playlist version info
    //////////////////////////////////////////////////////////////////////

    public int getPlaylistVersion() {
        // Always reloads from preferences and overwrites mPlaylistVersion: guests use
        // "key_playlist_version", logged-in users "key_login_user_playlist_version", both
        // defaulting to -1.
        if (BasicApp.sLoginUserId.isEmpty()) {
            // read local cached version
            mPlaylistVersion = PrefsUtils.getInt("key_playlist_version", -1);
        }
        else {
            // read local cached version
            mPlaylistVersion = PrefsUtils.getInt("key_login_user_playlist_version", -1);
        }

        System.out.println("---- 当前本地歌单版本号：" + mPlaylistVersion);

        return mPlaylistVersion;
    }

    public void setPlaylistVersion(int version) {
        if (BasicApp.sLoginUserId.isEmpty()) {
            // While the in-memory version is -1 and the guest's recovered flag is false, the new
            // value is dropped: a fresh guest calling setPlaylistVersion(3) leaves both the field
            // and the preference unchanged.
            if (mPlaylistVersion == -1 && !PrefsUtils.getBoolean("key_guest_has_recovered_playlist", false)) {
                return;
            }

            System.out.println("---- 本地歌单版本号更改为：" + version);

            // set version
            mPlaylistVersion = version;

            // set local cache version
            PrefsUtils.putInt("key_playlist_version", mPlaylistVersion);
        }
        else {
            // Same guard for a logged-in user, using that user's own recovered flag and version
            // key.
            if (mPlaylistVersion == -1 && !PrefsUtils.getBoolean("key_login_user_has_recovered_playlist", false)) {
                return;
            }

            System.out.println("---- 本地歌单版本号更改为：" + version);

            // set version
            mPlaylistVersion = version;

            // set local cache version
            PrefsUtils.putInt("key_login_user_playlist_version", mPlaylistVersion);
        }
    }

    /**
     * Increments the in-memory value, not the stored one: after getPlaylistVersion returned 4 this
     * writes 5, but if the field is still -1 it asks for 0 and the guard above may reject it.
     */
    public void playlistVersionPlusOne() {
        setPlaylistVersion(mPlaylistVersion + 1);
    }

    //////////////////////////////////////////////////////////////////////
    // config
    //////////////////////////////////////////////////////////////////////

    public AppConfig getAppConfig() {
        return mAppConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        // appConfig must not be null: the field is assigned first, and calling isDownloadable() on
        // null would throw after the field has already changed.
        mAppConfig = appConfig;
        // The two flags are stored in preferences as the last known config values.
        PrefsUtils.putBoolean("key_last_config_downloadable", appConfig.isDownloadable());
        PrefsUtils.putBoolean("key_last_config_bb_enable", appConfig.isBb_enable());
    }

    //////////////////////////////////////////////////////////////////////
    // ad
    //////////////////////////////////////////////////////////////////////

    private void initAd() {
        // Starts AppCenter with its Analytics and Crashes services.
        AppCenter.start(this, "YOUR_APPCENTER_APP_SECRET",
                Analytics.class, Crashes.class);

        // The completion callback is empty, so nothing here waits for ad initialisation to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });

        // Sets the ads app volume to 0, so ad audio plays muted.
        MobileAds.setAppVolume(0.0f);

        // set unit id
        AdUtils.initUnitId();
    }

    //////////////////////////////////////////////////////////////////////
    // config
    //////////////////////////////////////////////////////////////////////

    private void initConfig() {
        // Reads the separate "sp_config" preferences file directly rather than through PrefsUtils.
        SharedPreferences sp = getSharedPreferences("sp_config", MODE_PRIVATE);

        // language
        String curLang = sp.getString("key_language", "");
        // Maps the saved language code to a Locale; e.g. "ja" gives Locale.JAPANESE.
        switch (curLang) {
            case "zh":
                mLocale = Locale.CHINESE;
                break;

            case "en":
                mLocale = Locale.ENGLISH;
                break;

            case "ja":
                mLocale = Locale.JAPANESE;
                break;

            // Covers both the "" default (no language saved) and any unlisted code, all giving
            // English.
            default:
                mLocale = Locale.ENGLISH;
                break;
        }

        // init theme

        mIsDarkTheme = sp.getBoolean("key_dark_theme", false);
    }
}
