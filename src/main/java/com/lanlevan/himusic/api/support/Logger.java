/*
 * Sends each message it receives to LogUtils.i under AppApi.TAG, prefixed with "http : ".
 */
package com.lanlevan.himusic.api.support;

import com.lanlevan.himusic.api.AppApi;
import com.lanlevan.himusic.utils.LogUtils;

public class Logger implements LoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        LogUtils.i(AppApi.TAG, "http : " + message);
    }

}
