/*
 * Runs the startup sequence, which ends by posting true to either mSuccess or mIsError. getConfig
 * first asks CacheManager to load the ad config, then lets DownloadPermissionUtils decide whether
 * a guest account must be registered. Registration is followed by a network-only config fetch.
 * Otherwise a cached AppConfig still within its valid time is applied at once and then refreshed
 * from the network without reporting. handlerAppConfig is where every config lands: it checks the
 * current user, re-registers when the config code is 1, and otherwise stores the config, posting
 * success only for the call that reports.
 */
package com.lanlevan.himusic.view.model;

import com.lanlevan.himusic.api.Constant;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.lanlevan.himusic.base.BaseViewModel;
import com.lanlevan.himusic.bean.db.AppConfig;
import com.lanlevan.himusic.bean.db.UserInfo;
import com.lanlevan.himusic.bean.support.app.AdConfig;
import com.lanlevan.himusic.interfaces.OnBooleanBackListener;
import com.lanlevan.himusic.manager.CacheManager;
import com.lanlevan.himusic.utils.DownloadPermissionUtils;
import com.lanlevan.himusic.utils.LogUtils;
import com.lanlevan.himusic.utils.UserUtils;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashViewModel extends BaseViewModel {

    private final String TAG = "SplashViewModel";

    /**
     * Set to true only by a reporting handlerAppConfig call that stores a config whose code is not
     * 1; nothing here ever sets it to false.
     */
    protected MutableLiveData<Boolean> mSuccess;

    public SplashViewModel(@NonNull Application application) {
        super(application);
        mSuccess = new MutableLiveData<>();
    }

    /**
     * 获取配置信息
     */
    public void getConfig(){
        //获取广告配置文件
        CacheManager.getInstance().getAppConfigHandler().getAdConfig(null);
        // The callback picks the path: true registers a guest account, false tries the cached
        // config first.
        DownloadPermissionUtils.shouldRegister(new OnBooleanBackListener() {
            @Override
            public void OnBoolean(boolean aBoolean) {
                LogUtils.d(TAG, "getConfig:是否需要注册游客账号:" + aBoolean);
                if(aBoolean){
                    register();
                }else {
                    remoteConfig(true);
                }
            }
        });
    }

    /**
     * 注册游客帐号
     */
    private void register(){
        LogUtils.d(TAG, "register:注册游客账号");
        // A network error, a null user, or a user that UserUtils still treats as empty after
        // setUserInfo each post mIsError, since the flow cannot go on without an account. On
        // success the config is fetched from the network with reporting on, and the cache is
        // skipped.
        mAppApi.guestRegister()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "register:游客注册网络请求失败");
                        mIsError.postValue(true);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        LogUtils.d(TAG, "register:游客注册网络请求成功");
                        if(userInfo == null){
                            LogUtils.d(TAG, "register:游客注册网络请求成功-返回数据为空");
                            mIsError.postValue(true);
                            return;
                        }
                        UserUtils.getInstance().setUserInfo(userInfo, true);
                        // Checked after setUserInfo, so a response that parses but carries no
                        // usable user counts as a failure.
                        if(UserUtils.getInstance().isEmptyUser()){
                            LogUtils.d(TAG, "register:游客注册网络请求成功-用户数据设置为空");
                            mIsError.postValue(true);
                            return;
                        }
                        remoteConfig(false);
                    }
                });
    }


    /**
     * 获取服务器配置文件
     * @param isReadCache 是否读缓存数据
     */
    private void remoteConfig(boolean isReadCache){
        LogUtils.d(TAG, "remoteConfig:获取AppConfig数据，是否读缓存:" + isReadCache);
        // If the cache holds a config whose createTime passes isEffectiveTime, that config is
        // applied with reporting on, and the network fetch runs with isCall false, so a failed
        // refresh cannot post an error after success. Without a cache, or with an expired one, the
        // network result is the one that reports.
        if(isReadCache){
            CacheManager.getInstance().getAppConfigHandler().getAppConfig(new OnBooleanBackListener() {
                @Override
                public void OnBoolean(boolean isHave) {
                    if(isHave){
                        LogUtils.d(TAG, "remoteConfig:获取后台配置数据，有缓存");
                        boolean isego = DownloadPermissionUtils.isEffectiveTime(UserUtils.getInstance().getAppConfig().getCreateTime());
                        if(isego){
                            LogUtils.d(TAG, "remoteConfig:获取后台配置数据，有缓存在有效期内");
                            handlerAppConfig(UserUtils.getInstance().getAppConfig(), true);
                            remoteNetConfig(false);
                            return;
                        }
                    }
                    LogUtils.d(TAG, "remoteConfig:获取后台配置数据，有缓存不在有效期内");
                    remoteNetConfig(true);
                }
            });
        }else {
            remoteNetConfig(true);
        }
    }

    /**
     * 网络获取数据
     * @param isCall 错误是否通知
     */
    private void remoteNetConfig(boolean isCall){
        // isCall decides whether failures post mIsError. It is passed on to handlerAppConfig so
        // that, on each path through getConfig, only one config reports success.
        LogUtils.d(TAG, "remoteNetConfig:获取AppConfig数据，是否通知:" + isCall);
        mAppApi.getRemoteConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppConfig>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "remoteNetConfig:获取AppConfig数据 网络失败");
                        if(isCall)
                            mIsError.postValue(true);
                    }

                    @Override
                    public void onNext(AppConfig appConfig) {
                        LogUtils.d(TAG, "remoteNetConfig:获取AppConfig数据 网络成功");
                        if(appConfig == null){
                            LogUtils.d(TAG, "remoteNetConfig:获取AppConfig数据 网络成功-数据为空");
                            if(isCall)
                                mIsError.postValue(true);
                            return;
                        }

                        handlerAppConfig(appConfig, isCall);
                        // Runs after handlerAppConfig on every non-null response, including when
                        // handlerAppConfig returned early or started a new registration.
                        UserUtils.getInstance().insertDbAppConfig();
                    }
                });
    }

    /**
     * 处理App数据
     */
    private void handlerAppConfig(AppConfig appConfig, boolean isCall){
        // An empty user posts an error only for a reporting call; a silent refresh just drops the
        // config.
        if(UserUtils.getInstance().isEmptyUser()){
            LogUtils.d(TAG, "handlerAppConfig:用户账户为空: 重新注册用户");
            if(isCall)
                mIsError.postValue(true);
            return;
        }
        // Code 1 starts guest registration again, which ends in another network fetch with
        // reporting on; this config is not stored.
        if(appConfig.getCode() == 1){
            LogUtils.d(TAG, "handlerAppConfig:AppConfig code == 1: 重新注册用户");
            register();
        }else {
            LogUtils.d(TAG, "---- AppConfig 数据:" + new Gson().toJson(appConfig));
            UserUtils.getInstance().setAppConfig(appConfig);
            // The version-check flag only starts the separate fetch in getUpdateConfig; mSuccess
            // is posted without waiting for it.
            if(isCall){
                if(appConfig.isShow_version_check()) {
                    LogUtils.d(TAG, "---- 获取版本数据");
                    getUpdateConfig();
                }
                LogUtils.d(TAG, "success " + "用户ID:" + UserUtils.getInstance().getCurUserId() );
                mSuccess.postValue(true);
            }
        }
    }

    /**
     * 获取广告配置文件
     */
    private void getUpdateConfig(){
        LogUtils.d("SplashNet", "getUpdateConfig");
        // Parses the response body as JSON into AdConfig. A null reply or null data is ignored;
        // otherwise the data is both cached through the AppConfig handler and set on UserUtils.
        // Network errors are ignored and an IOException from reading the body is only printed, so
        // this fetch never touches mSuccess or mIsError.
        mAppApi.keyValue(Constant.BACKEND_KEY_AD_CONFIG)
                .subscribeOn(Schedulers.io())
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
                            Gson sGson = new Gson();
                            AdConfig reply = sGson.fromJson(responseBody.string(), AdConfig.class);

                            if(reply == null || reply.getData() == null)
                                return;

                            CacheManager.getInstance().getAppConfigHandler().insertAdConfig(reply.getData());
                            UserUtils.getInstance().setAdConfig(reply.getData());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    public MutableLiveData<Boolean> getSuccess() {
        return mSuccess;
    }

}
