/*
 * Caches screen metrics from an Activity into static fields once, then offers unit conversions,
 * width-proportional heights, the status bar height and window helpers that read those fields.
 * initScreen must run before px2dip, dip2px, px2sp, sp2px, isHorizontal, getStatusBarHeightPx or
 * the two-argument getMeSureHeight. Until then both densities are 1 and the sizes and status bar
 * height are 0. dp2px is the only converter that reads density from a Context on each call.
 * getScreenSize also overwrites the shared density with the value from the non-real metrics.
 */
package com.lanlevan.himusic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 显示相关</br>
 */
public class DisplayUtils {
    // 屏幕宽，高
    public static int screenWidth;
    /**
     * Holds densityDpi from the real display metrics once initScreen has run.
     */
    public static int screenDpi;
    public static int screenHeight;
    // 屏幕像素密度，
    public static float density = 1f;
    /**
     * Both densities start at 1, so a conversion before initScreen returns the input rounded, for
     * example dip2px(10) gives 10.
     */
    public static float scaledDensity = 1f;
    /**
     * Set before any metric is read, so every later initScreen call returns at once, even with
     * another Activity or after rotation.
     */
    private static boolean isInitialize;

    // 屏幕大小类型
    public static final int DISPLAY_SMALL = 0;
    public static final int DISPLAY_MIDDLE = 1;
    public static final int DISPLAY_LARGE = 2;
    public static final int DISPLAY_XLARGE = 3;
    /**
     * Holds one of the DISPLAY_ constants, chosen from the real width in initScreen.
     */
    public static int displayType;

    /**
     * These defaults are changed and read only through the setters and getters below.
     */
    private static int readContentW = 721;
    private static int readContentH = 1281;

    public static int statusBarHeight;

    /**
     * Fills the static fields from the given Activity on its first call only.
     */
    public static void initScreen(Activity context) {
        if (isInitialize) {
            return;
        }
        isInitialize = true;

        // Only logs the non-real size and does not store anything.
        GetPixels(context);

        Display currentDisplay = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // Real metrics give the full display size, without subtracting system decoration areas.
        currentDisplay.getRealMetrics(realDisplayMetrics);

        try {
            // Reads the platform dimen first; if that throws, the top of the window's visible
            // frame is used instead.
            statusBarHeight = getStatusBarHeight(context);
        } catch (Throwable e) {
            e.printStackTrace();
            Rect rectangle = new Rect();
            Window window = context.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            statusBarHeight = rectangle.top;
        }

        // A result of 0 (dimen missing, or decor not yet laid out) falls back to a fixed 80 px.
        if (statusBarHeight <= 0) {
            statusBarHeight = 80;
        }

        screenWidth = realDisplayMetrics.widthPixels;
        screenHeight = realDisplayMetrics.heightPixels;
        screenDpi = realDisplayMetrics.densityDpi;
        density = realDisplayMetrics.density;
        scaledDensity = realDisplayMetrics.scaledDensity;

        // Widths below 320 fall through to the else branch, so a 240 px screen becomes
        // DISPLAY_XLARGE, just as a 1080 px one does.
        if (screenWidth >= 320 && screenWidth < 480) {
            displayType = DISPLAY_SMALL;
        }
        else if (screenWidth >= 480 && screenWidth < 720) {
            displayType = DISPLAY_MIDDLE;
        }
        else if (screenWidth >= 720 && screenWidth < 1080) {
            displayType = DISPLAY_LARGE;
        }
        else {
            displayType = DISPLAY_XLARGE;
        }
    }

    /**
     * 获取系统状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the system "status_bar_height" dimen by name; getIdentifier returns 0 when it
        // is absent, which leaves the result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static boolean isHorizontal() {
        // Uses the cached size, so it returns false before initScreen because 0 > 0 is false.
        return screenWidth > screenHeight;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     *
     * @return
     */
    public static int px2dip(float pxValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer, for
        // example 30 px at density 2.75 gives 10.9 + 0.5, which is 11.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp(设备独立像素) 的单位 转成为 px
     *
     * @return
     */
    public static int dip2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }

    /**
     * Converts dp to px using the context's display density
     *
     * @param dp
     * @return
     */
    public static int dp2px(Context c, float dp) {
        Resources resources = c.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Despite the local name, this is the plain density, so the user's font scale is not
        // applied.
        float scaledDensity = metrics.density;
        return (int) (dp * scaledDensity + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     *
     * @return
     */
    public static int px2sp(float pxValue) {
        // scaledDensity includes the user's font scale, so sp values follow the system text size
        // setting.
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp(缩放无关像素) 的单位 转成为 px
     *
     * @return
     */
    public static int sp2px(float spValue) {
        return (int) (spValue * scaledDensity + 0.5f);
    }

    public static int getMeSureHeight(int defWidth, int defHeight) {
        // Scales a design height to the cached screen width, for example a 1080 px screen with a
        // 750x300 design gives 1.44 × 300 = 432.
        int targetHeight = (int) (((float) screenWidth / defWidth) * defHeight);
        return targetHeight;
    }

    public static void keepScreenLongLight(Activity activity, boolean isOpenLight) {
        Window window = activity.getWindow();
        if (isOpenLight) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static int getStatusBarHeightPx() {
        return statusBarHeight;
    }

    public static void setReadContentH(int h) {
        readContentH = h;
    }

    public static int getReadContentHeight() {
        return readContentH;
    }

    public static void setReadContentW(int w) {
        readContentW = w;
    }

    public static int getReadContentWidth() {
        return readContentW;
    }

    public static void GetPixels(Activity activity) {
        //这里只获取了宽和高的像素，也可以获取其他的参数变量
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        LogUtils.d("DisplayUtils", "width:" + displayMetrics.widthPixels + ",height:" + displayMetrics.heightPixels);
    }

    public static void setStaturBarView(View parent) {
        // The view must already have layout params, for example from being inflated into a parent,
        // or this throws a NullPointerException.
        ViewGroup.LayoutParams param = parent.getLayoutParams();
        param.height = getStatusBarHeightPx();
        parent.setLayoutParams(param);
    }

    public static int getMeSureHeight(int diffWidth, int defWidth, int defHeight) {
        // Example: diffWidth 360, defWidth 720, defHeight 400 gives 0.5 × 400 = 200.
        int targetHeight = (int) ((diffWidth / (float) defWidth) * defHeight);
        return targetHeight;
    }

    public static void getScreenSize(Activity activity){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidthpx = displayMetrics.widthPixels;
        int screenHeightpx = displayMetrics.heightPixels;
        // Overwrites the shared density that px2dip and dip2px use.
        density  = displayMetrics.density;
        float densityDpi = displayMetrics.densityDpi;
        // The int cast truncates, so the dp size is rounded down.
        int screenWidthdp = (int) (displayMetrics.widthPixels / density);//屏幕宽度(dp)，如：320dp
        int screenHeightdp = (int) (displayMetrics.heightPixels /density);//屏幕高度(dp)，如：533dp

        LogUtils.d("DeviceScreenSize", "宽度:"+screenWidthpx+" 高度: "+screenHeightpx
                +"密度:"+ density +" 密度DPI:"+densityDpi + "\r\n屏幕dp宽度screenWidth:"+ screenWidthdp
                +" 屏幕dp高度:"+ screenHeightdp);
    }
}
