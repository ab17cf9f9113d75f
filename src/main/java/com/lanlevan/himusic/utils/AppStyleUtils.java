/*
 * Holds the app's theme type in a lazily created singleton, loading it from preferences once and
 * saving it on every change. The dark flag is recomputed from the type whenever the type is set.
 * getThemeId and isWhiteStatusBar map the same type to a style resource and a status bar choice.
 */
package com.lanlevan.himusic.utils;

import com.lanlevan.himusic.R;

public class AppStyleUtils {

    private static AppStyleUtils appStyleUtils = null;

    public static AppStyleUtils getInstance() {
        if (appStyleUtils == null) {
            appStyleUtils = new AppStyleUtils();
        }
        return appStyleUtils;
    }

    //应用样式   是否使用夜间模式
    private boolean mIsDark = true;
    //应用主题
    private int mIsAppThemeType = 1;

    public AppStyleUtils() {
        try {
            mIsAppThemeType = PrefsUtil.getInstance().getInt("key_app_theme_type", AppPlatformUtils.getAppDefaultTheme());
        } catch (Exception e) {
            // Any failure while reading preferences falls back to the platform default, type 1.
            mIsAppThemeType = AppPlatformUtils.getAppDefaultTheme();
        }
        setIsDark();
    }

    public boolean isIsDark() {
        return mIsDark;
    }

    //设置应用皮肤
    public void setAppTheme(int type) {
        // Persists the theme and recomputes mIsDark from it.
        mIsAppThemeType = type;
        PrefsUtil.getInstance().putInt("key_app_theme_type", type);
        setIsDark();
    }

    //获得应用主题皮肤
    public int getAppTheme() {
        return mIsAppThemeType;
    }


    public int getThemeId() {
        // Types 2 to 9 have their own styles; 1 and any other value get DarkTheme.
        switch (mIsAppThemeType){
            case 2:
                return R.style.LightTheme;
            case 3:
                return R.style.GrayTheme;
            case 4:
                return R.style.BlueTheme;
            case 5:
                return R.style.PinkPurpleTheme;
            case 6:
                return R.style.BluishVioletTheme;
            case 7:
                return R.style.UsTheme;
            case 8:
                return R.style.GreenTheme;
            case 9:
                return R.style.RedTheme;
            default:
                return R.style.DarkTheme;
        }

    }

    public boolean isWhiteStatusBar() {
        // Among types 1 to 9, only 2 (the light theme) returns false.
        switch (mIsAppThemeType){
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return true;
            default:
                return false;
        }

    }

    private void setIsDark() {
        // Only type 2 counts as light; every other value, including unknown ones, is treated as
        // dark.
        if (mIsAppThemeType != 2) {
            mIsDark = true;
        } else {
            mIsDark = false;
        }

    }

}
