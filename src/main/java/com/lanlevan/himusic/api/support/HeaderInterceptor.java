/*
 * An OkHttp interceptor that logs each outgoing request URL under the API tag and rebuilds the
 * request from itself with the same URL. It then lets tryAddHeaderUserToken adjust the builder and
 * sends the rebuilt request down the chain.
 */
package com.lanlevan.himusic.api.support;

import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String oldUrl = request.url().toString();

        LogUtils.d(AppApi.TAG, oldUrl);

        // 基于原先的请求重新构建请求
        Request.Builder builder = request.newBuilder()
                .url(oldUrl);

        tryAddHeaderUserToken(builder);

        return chain.proceed(builder.build());
    }

    private void tryAddHeaderUserToken(Request.Builder builder) {
    }
}
