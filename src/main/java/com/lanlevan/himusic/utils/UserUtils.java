/*
 * Holds process-wide session state in a lazily created singleton: device id, app config, ad
 * config, a guest user and a signed-in user. The user setters stamp each user with the installed
 * version and a type. When asked to cache, they persist the user through CacheManager's handlers
 * and reset the playlist-sync preference keys. Id lookups prefer the signed-in user over the
 * guest. The signed-in user is cleared inside the cache removal callback rather than at once.
 */
package com.lanlevan.himusic.utils;

import com.lanlevan.himusic.bean.db.AppConfig;
import com.lanlevan.himusic.bean.db.UpdateConfig;
import com.lanlevan.himusic.bean.db.UserInfo;
import com.lanlevan.himusic.bean.db.AdConfigData;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.manager.CacheManager;

public class UserUtils {

    
    private String mDeviceId = "";
    private AppConfig mAppConfig;
    private UserInfo mUserInfo;
    private UserInfo mLoginUserInfo;

    private AdConfigData mAdConfig = new AdConfigData();

    private static UserUtils userUtils;
    private boolean mIsClickLogin = false;

    /**
     * Creates the shared instance on first call and returns the same one afterwards.
     */
    public static UserUtils getInstance() {
        if (userUtils == null) {
            userUtils = new UserUtils();
        }
        return userUtils;
    }

    public String getDeviceId() {
        // Looks the id up lazily and caches it. The initial value, or a whitespace-only result,
        // causes a fresh lookup on the next call, passing along whether read/write permission is
        // granted.
        if (mDeviceId == null || mDeviceId.trim().isEmpty()) {
            mDeviceId = DeviceUtils.getDeviceId(AppUtils.getAppContext(), AppPermissionUtils.isHasReadWritePermission(AppUtils.getAppContext(), false));
        }
        return mDeviceId;
    }

    /**
     * Returns the signed-in user's id first, then the guest's id, and returns the sentinel
     * "GuestId" only when neither user exists.
     */
    public String getCurUserId() {
        if (mUserInfo == null && mLoginUserInfo == null) {
            return "GuestId";
        }
        if (mLoginUserInfo != null) {
            return mLoginUserInfo.getId();
        }
        return mUserInfo.getId();
    }

    public String getGuestId() {
        if (mUserInfo == null) {
            return "GuestId";
        }
        return mUserInfo.getId();
    }

    public boolean isEmptyUser() {
        // True when no user is held, because getCurUserId returns the sentinel only in that case.
        return getCurUserId().equals("GuestId");
    }

    /**
     * Never returns null, since it creates an empty config on first access. After such a call
     * isEmptyAppConfig reports false even though nothing was loaded.
     */
    public AppConfig getAppConfig() {
        if (mAppConfig == null) {
            mAppConfig = new AppConfig();
        }
        return mAppConfig;
    }

    public boolean isEmptyAppConfig() {
        return mAppConfig == null;
    }

    public void setAppConfig(AppConfig appConfig) {
        // A null argument is ignored, so the previous config stays in place.
        if (appConfig == null) {
            return;
        }
        mAppConfig = appConfig;
    }

    public void setAppUpdateConfig(UpdateConfig updateConfig) {
        // Does nothing until a config object exists; otherwise it swaps in the update data and
        // persists the whole config.
        if (mAppConfig == null) {
            return;
        }
        mAppConfig.setUpdateConfig(updateConfig);
        insertDbAppConfig();
    }

    public void insertDbAppConfig() {
        if (mAppConfig == null) {
            return;
        }
        // Stamps the save time in epoch milliseconds before handing the config to the cache
        // handler.
        mAppConfig.setCreateTime(System.currentTimeMillis());
        CacheManager.getInstance().getAppConfigHandler().insertAppConfig(mAppConfig);
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo, boolean isCache) {
        if (userInfo == null) {
            return;
        }
        // The version code is stored as a string, for example 57 becomes "57". Type 1 marks the
        // guest user, as opposed to type 2 in setLoginUserInfo.
        String curVersionCode = AppUtils.getVersionCode(AppUtils.getAppContext()) + "";
        String curVersionName = AppUtils.getVersionName(AppUtils.getAppContext());
        userInfo.setVersionCode(curVersionCode);
        userInfo.setVersionName(curVersionName);
        userInfo.setType(1);
        mUserInfo = userInfo;
        // Caching resets the playlist upload time and the guest recovery and first-request flags
        // before inserting the user. It then reinitialises the playlist handler without a
        // completion listener.
        if (isCache) {
            PrefsUtil.getInstance().putLong("key_latest_upload_playlist_time", 0L);
            PrefsUtil.getInstance().putBoolean("key_guest_has_recovered_playlist", false);
            PrefsUtil.getInstance().putBoolean("key_first_req", false);
            CacheManager.getInstance().getUserInfoHandler().insert(userInfo);
            CacheManager.getInstance().getPlaylistHandler().init(null);
        }
    }

    public AdConfigData getAdConfig() {
        if (mAdConfig == null) {
            mAdConfig = new AdConfigData();
        }
        return mAdConfig;
    }

    public void setAdConfig(AdConfigData adConfig) {
        if (adConfig == null) {
            return;
        }
        mAdConfig = adConfig;
    }

    public boolean isUserLogin() {
        return mLoginUserInfo != null;
    }

    public UserInfo getLoginUserInfo() {
        return mLoginUserInfo;
    }

    public void setLoginUserInfo(UserInfo userInfo, boolean isCache, final boolean isSyncPlaylist) {
        if (userInfo == null) {
            return;
        }
        String curVersionCode = AppUtils.getVersionCode(AppUtils.getAppContext()) + "";
        String curVersionName = AppUtils.getVersionName(AppUtils.getAppContext());
        userInfo.setVersionCode(curVersionCode);
        userInfo.setVersionName(curVersionName);
        // Type 2 is the same key that initLoginUserInfo and cleanLoginUserInfo pass to the user
        // handler.
        userInfo.setType(2);
        mLoginUserInfo = userInfo;
        if (isCache) {
            LogUtils.d("googleLogin", "---- 用户注册成功");
            LogUtils.d("googleLogin userId: " + mLoginUserInfo.getId());
            CacheManager.getInstance().getUserInfoHandler().insert(userInfo);
            // The sync steps run only after playlist initialisation calls back, whatever isSuccess
            // says, and only when isSyncPlaylist was true. They reset the sync preferences, post
            // user-info event 1 and request the backend playlists.
            CacheManager.getInstance().getPlaylistHandler().init(new OnBooleanBackListener() {
                @Override
                public void OnBoolean(boolean isSuccess) {
                    if (isSyncPlaylist) {
                        PrefsUtil.getInstance().putLong("key_latest_upload_playlist_time", 0L);
                        PrefsUtil.getInstance().putBoolean("key_login_user_has_recovered_playlist", false);
                        EventBusUtil.SendUserInfoEvent(1);
                        PlaylistUtils.getInstance().getBackEndPlaylist();
                    }

                }
            });
        }
    }


    public void initLoginUserInfo() {
        // Requests the type-2 user from the cache and passes no listener, so this method does
        // nothing with the result itself.
        CacheManager.getInstance().getUserInfoHandler().get(2, null);
    }

    public void cleanLoginUserInfo() {
        // Until this callback runs, isUserLogin still returns true. The callback clears the user
        // whatever isSuccess reports, resets the network playlist version to -1 and posts
        // user-info event 2.
        CacheManager.getInstance().getUserInfoHandler().remove(2, new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean isSuccess) {
                mLoginUserInfo = null;
                PrefsUtil.getInstance().putInt("key_login_user_playlist_version_net", -1);
                PrefsUtil.getInstance().putBoolean("key_login_user_has_recovered_playlist", false);
                EventBusUtil.SendUserInfoEvent(2);
            }
        });
    }

    /**
     * Kept only in memory, so it starts as false in each new process.
     */
    public boolean isClickLogin() {
        return mIsClickLogin;
    }

    public void setIsClickLogin(boolean clickLogin) {
        mIsClickLogin = clickLogin;
    }
}
