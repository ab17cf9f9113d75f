/*
 * Returns fixed per-build settings; only getMainTopIcon varies, following the dark flag in
 * AppStyleUtils.
 */
package com.lanlevan.himusic.utils;

import com.lanlevan.himusic.R;

//应用平台配置
public class AppPlatformUtils {

    //获取首页的右上角图标
    public static boolean getMainTopIcon() {
        if (AppStyleUtils.getInstance().isIsDark()) {
            return true;
        }
        return false;
    }

    public static int getAppDefaultTheme() {
        // Returns theme type 1, which AppStyleUtils maps to DarkTheme.
        return 1;
    }

    public static int getAppIcon() {
        return R.mipmap.icon_himusic_yt;
    }

    public static boolean isSupportGoogleLogin() {
        return true;
    }

    //默认是暗色首页
    public static boolean isInitStyleDark() {
        return true;
    }

    public static String getDevicePrefix() {
        return "";
    }

}
