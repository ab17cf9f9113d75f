/*
 * Dagger module that builds the OkHttpClient used for API calls and wraps it in AppApi. Every
 * request passes first through an interceptor that adds app, version and device headers, then
 * through a logging interceptor at BODY level. Connect, write and read timeouts are 30 seconds,
 * and retry on connection failure is enabled.
 */
package com.lanlevan.himusic.module;

import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.api.support.LoggingInterceptor;
import com.lanlevan.himusic.utils.AppUtils;
import com.lanlevan.himusic.utils.UserUtils;

import dagger.Provides;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@dagger.Module
public class ApiModule {
    @Provides
    public OkHttpClient provideOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /**
         * okhttp 设置
         */
        // 使用拦截器

        builder.addInterceptor(chain -> {
            // Runs for each request, so the version and device id headers reflect their values at
            // send time rather than at client build time.
            Request originalRequest = chain.request();
            Request request = originalRequest
                    .newBuilder()
                    .addHeader("app", "Hi Music")
                    .addHeader("versionName", AppUtils.getVersionName(AppUtils.getAppContext()))
                    .addHeader("versionCode", AppUtils.getVersionCode(AppUtils.getAppContext()) + "")
                    .addHeader("deviceId", UserUtils.getInstance().getDeviceId())
                    .build();
            // Passes the rebuilt request, not the original, down the chain so later interceptors
            // and the network see the added headers.
            return chain.proceed(request);
        });


        // Added after the header interceptor, and application interceptors run in the order they
        // are added, so the logged requests include those headers.
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor(); // 日志拦截器
        loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
        builder.addInterceptor(loggingInterceptor);

        // 超时时间
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);

        //错误重连
        builder.retryOnConnectionFailure(true);
        return builder.build();
    }

    @Provides
    protected AppApi provideService(OkHttpClient okHttpClient) {
        // The AppApi instance is built on top of the client configured above, so it shares its
        // headers, logging and timeouts.
        return AppApi.getInstance(okHttpClient);
    }
}
