/*
 * Builds one shared Retrofit instance on first use, pointed at a fixed base URL, with Gson parsing
 * bodies and RxJava 2 types as call results. It hands out APIService implementations from that
 * instance. Every request passes through an OkHttp client that logs full bodies and stamps headers
 * taken from the running app.
 */
package com.prinodor.lanlevan.mp3downloader.api;

import com.prinodor.lanlevan.mp3downloader.BasicApp;
import com.prinodor.lanlevan.mp3downloader.utils.AppVersionUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static final String BASE_URL = "https://api.backend.example/boxr-global/";

    private Retrofit mRetrofit;
    private static RetrofitClient sInstance;

    public static RetrofitClient getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitClient();
        }
        return sInstance;
    }

    private RetrofitClient(){
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(getFreeClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private OkHttpClient getFreeClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(loggingInterceptor);
        // The logger was added first, so it records each request before this interceptor appends
        // the app, version and device headers. addHeader appends rather than replaces, so a header
        // of the same name set elsewhere would be sent twice.
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder()
                    .addHeader("app", "Hi Music")
                    .addHeader("versionName", AppVersionUtils.getAppVersion(BasicApp.getInstance()).getVersionName())
                    .addHeader("versionCode", AppVersionUtils.getAppVersion(BasicApp.getInstance()).getVersionCode() + "")
                    .addHeader("deviceId", BasicApp.getInstance().getDeviceId_2());

            return chain.proceed(requestBuilder.build());
        });

        //设置连接超时时间
        builder.connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
        // Each of the three timeouts above is ten seconds; this flag lets OkHttp retry a request
        // after a connection-level failure.
        builder.retryOnConnectionFailure(true);

        return builder.build();
    }

    /**
     * Retrofit.create builds a new proxy on each call, so callers can keep the result instead of
     * calling this repeatedly.
     */
    public APIService getAPIService() {
        return mRetrofit.create(APIService.class);
    }

}
