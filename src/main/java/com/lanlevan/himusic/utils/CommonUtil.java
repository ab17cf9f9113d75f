/*
 * Small app-wide helpers: locale and language lookup, time zone name, blocking reads of LiveData,
 * and checking whether a service is running. getUserSettingLanguage reads the saved "key_language"
 * preference and falls back to getSystemLanguage, which relies on the locale cached once when the
 * class loads. The remaining helpers are independent of each other.
 */
package com.lanlevan.himusic.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CommonUtil {
    private static Locale sLocale;

    static{
        // Runs once at class load, so a later system language change is not seen until the process
        // restarts; API 24+ reads the first entry of the locale list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sLocale = AppUtils.getAppContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            sLocale = AppUtils.getAppContext().getResources().getConfiguration().locale;
        }
    }


    //系统默认语言
    public static Locale getSystemLocale() {
        return sLocale;
    }

    //系统语言，台湾、香港返回 zh_TW
    public static String getSystemLanguage(){
        Locale locale =getSystemLocale();
        String language = locale.getLanguage();
        String countryCode = locale.getCountry();
        // Hong Kong and Taiwan both map to "zh_TW", while for example zh_CN returns just "zh".
        if (countryCode.equals("TW") || countryCode.equals("HK")) {
            language = "zh_TW";
        }

        return language;  //简体 与繁体未区分
    }

    //获取用户设置的语言
    public static String getUserSettingLanguage(){
        String showLocaleLanguage =   PrefsUtil.getInstance().getString("key_language","");
        String language="";
        // A stored "zh" maps to "zh_TW", not "zh". An empty or unknown value follows the system
        // language.
        switch (showLocaleLanguage){
            case "zh":  //中文
                language = "zh_TW";
                break;
            case "en":    //English
                language = "en";
                break;
            case "ja":  //日文
                language = "ja";
                break;
            default:  //跟随系统
                language = CommonUtil.getSystemLanguage();
                break;

        }

        return language;

    }

    public static String getDefaultTz(){
        // Short, non-daylight name of the default zone, for example "GMT+08:00" when no
        // abbreviation is known.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }


    //异步 变同步，最多等待 2 秒
    public static <T> T getValue(LiveData<T> liveData) throws InterruptedException {
        // A one-element array lets the anonymous observer write a result that the enclosing method
        // can read.
        final Object[] data = new Object[1];
        CountDownLatch latch = new CountDownLatch(1);
        Observer<T> observer = new Observer<T>() {
            @Override
            public void onChanged(T o) {
                data[0] = o;
                latch.countDown();
                liveData.removeObserver(this);
            }
        };
        // If the LiveData already holds a value, observeForever delivers it at once, so the latch
        // may open before await is reached.
        liveData.observeForever(observer);
        // On timeout, await returns without an exception and data[0] stays null, so the caller
        // gets null after 2 seconds.
        latch.await(2, TimeUnit.SECONDS);
        // Removes the observer on the timeout path too. On the success path it was already removed
        // inside onChanged, so this second removal does nothing.
        liveData.removeObserver(observer);
        // noinspection unchecked
        return (T) data[0];
    }

    public static boolean isServiceRunning(String serviceName){
        ActivityManager manager = (ActivityManager) AppUtils.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches the full class name, for example "com.example.PlayerService". A simple name
            // will never match.
            if (serviceInfo.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }


}
