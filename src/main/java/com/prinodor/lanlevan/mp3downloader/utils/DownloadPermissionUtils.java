/*
 * Decides whether downloading and the "bb" feature are on, using the AppConfig held by BasicApp
 * or, when that is missing or false, the last flags stored in preferences. When no config is
 * loaded, each check also starts async work: register as a guest if needed, then fetch the remote
 * config. A config whose code is 1 triggers a new registration, which then fetches again. Results
 * arrive later, so a check made before the fetch completes answers from preferences only.
 */
package com.prinodor.lanlevan.mp3downloader.utils;

import com.google.gson.Gson;
import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.models.AppConfig;
import com.prinodor.lanlevan.mp3downloader.models.AppVersion;
import com.prinodor.lanlevan.mp3downloader.models.UserInfo;
import com.prinodor.lanlevan.mp3downloader.my.MyDisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class DownloadPermissionUtils {
    /**
     * Public and mutable, seeded with one entry by the static block below.
     */
    public static List<String> COPYRIGHT = new ArrayList<>();

    static {
        COPYRIGHT.add("mp3-download.best");
    }

    /**
     * 后台控制下载
     */
    public static boolean hasDownloadPermission() {
        // A loaded config saying false does not win, because the else branch still lets a stored
        // true flag grant permission.
        boolean downloadable = false;

        AppConfig appConfig = BasicApp.getInstance().getAppConfig();
        if (appConfig != null && BasicApp.getInstance().getAppConfig().isDownloadable()) {
            downloadable = true;
        } else {
            //本地存储的配置信息
            if (PrefsUtils.getBoolean(Constants.KEY_LAST_CONFIG_DOWNLOADABLE, false)) {
                downloadable = true;
            }
        }
        // getConfig only schedules network calls and the return value never waits for them, so
        // each call made while the config is still null starts another chain.
        if (BasicApp.getInstance().getAppConfig() == null) {
            getConfig();
        }
        return downloadable;
    }

    /**
     * 后台控制bb
     */
    public static boolean hasBbPermission() {
        boolean has = false;

        AppConfig appConfig = BasicApp.getInstance().getAppConfig();
        if (appConfig != null && BasicApp.getInstance().getAppConfig().isBb_enable()) {
            has = true;
        } else {
            if (PrefsUtils.getBoolean(Constants.KEY_LAST_CONFIG_BB_ENABLE, false)) {
                has = true;
            }
        }
        if (BasicApp.getInstance().getAppConfig() == null) {
            getConfig();
        }
        return has;
    }

    /**
     * 是否到了注册的时候
     * 1、第一次安装App
     * 2、App升级了（对特定版本号判断）
     */
    public static boolean shouldRegister() {
        // Example: on first install the stored code defaults to -1, so against a version code of
        // 12 the flag is false and this returns true; after register saves 12 and real ids, it
        // returns false.
        int versionCode = AppVersionUtils.getAppVersion(BasicApp.getInstance()).getVersionCode();
        //是否对当前的版本号注册过
        boolean has = PrefsUtils.getInt(Constants.KEY_LATEST_REGISTER_VERSION_CODE, -1) == versionCode;
        return !has
                || PrefsUtils.getString(Constants.KEY_GUEST_USER_ID, "-1").equals("-1")
                || PrefsUtils.getString(Constants.KEY_FAVORITE_PLAYLIST_ID, "-1").equals("-1");
    }

    /**
     * Picks registration first when needed, since remoteConfig runs only after a stored
     * registration exists or after register succeeds.
     */
    private static void getConfig() {
        //1、如果本地还没有注册
        //2、当前版本还没有注册
        if (shouldRegister()) {
            register();
        } else {
            remoteConfig();
        }
    }

    /**
     * 向服务器端注册  user:guest
     */
    private static void register() {
        AppVersion appVersion = AppVersionUtils.getAppVersion(BasicApp.getInstance());
        // On success it saves the version code, guest id and favorite playlist id that
        // shouldRegister checks, then requests the config.
        BasicApp.getInstance().getRepository().guestRegister(appVersion).subscribe(new MyDisposableSingleObserver<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                System.out.println("---- utils:注册");
                //保存注册信息
                //当前版本号
                PrefsUtils.putInt(Constants.KEY_LATEST_REGISTER_VERSION_CODE, appVersion.getVersionCode());
                //userId
                PrefsUtils.putString(Constants.KEY_GUEST_USER_ID, userInfo.getId());
                //favoriteId
                PrefsUtils.putString(Constants.KEY_FAVORITE_PLAYLIST_ID, userInfo.getFavoriteMusic());

                remoteConfig();
            }
        });
    }

    private static void remoteConfig() {
        BasicApp.getInstance().getRepository().getRemoteConfig().subscribe(new MyDisposableSingleObserver<AppConfig>() {
            @Override
            public void onSuccess(AppConfig appConfig) {
                // Code 1 sends the flow back to register, whose success calls remoteConfig again,
                // so the two alternate until a config with another code arrives and is cached.
                if (appConfig.getCode() == 1) {
                    register();
                } else {
                    System.out.println("---- utils:remoteConfig: "+new Gson().toJson(appConfig));
                    //cache appConfig
                    BasicApp.getInstance().setAppConfig(appConfig);
                }
            }
        });
    }
}
