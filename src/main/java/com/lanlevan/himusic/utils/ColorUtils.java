/*
 * Reads colours and dimensions from the current theme and derives shades of a colour in HSV or RGB
 * space.
 */
package com.lanlevan.himusic.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

public class ColorUtils {

    public static int getColorByAttributeId(Context context, int attributeId) {
        // Resolves the attribute against the context's theme. An unset attribute yields 0, and
        // recycle returns the TypedArray to the pool.
        TypedArray ta = context.obtainStyledAttributes(new int[]{attributeId});
        int color = ta.getColor(0, 0);
        ta.recycle();
        return color;
    }

    public static float getSizeByAttributeId(Context context, int attributeId) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{attributeId});
        // Returns the dimension in pixels, or 0 if the attribute is unset.
        float size = ta.getDimension(0, 0);
        ta.recycle();
        return size;
    }

    /**
     * 较暗的颜色，饱和度 +0.1f,亮度 - 0.1f
     */
    public static int getDarkerColor(int color) {
        float[] hsv = new float[3];
        // colorToHSV drops alpha, and the single-argument HSVToColor returns an opaque colour, so
        // any input alpha is lost in both shade methods.
        Color.colorToHSV(color, hsv);
        hsv[1] = hsv[1] + 0.1f;
        hsv[2] = hsv[2] - 0.1f;
        return Color.HSVToColor(hsv);
    }

    /**
     * 较亮的颜色，饱和度 -0.3f,亮度 + 0.3f
     */
    public static int getBrighterColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = hsv[1] - 0.3f;
        hsv[2] = hsv[2] + 0.3f;
        return Color.HSVToColor(hsv);
    }

    /**
     * 获取渐变色
     */
    public static int getGradient(int colorMain) {
        int startR = Color.red(colorMain);
        int startG = Color.green(colorMain);
        int startB = Color.blue(colorMain);

        // 渐变结束颜色 #ffffff 表示白色
        int colorEnd = Color.parseColor("#ffffff");

        int stopR = Color.red(colorEnd);
        int stopG = Color.green(colorEnd);
        int stopB = Color.blue(colorEnd);

        // The integer division comes before the multiply, so each channel moves about two thirds
        // of the way to white. For example, red 100 gives 155 / 3 = 51, times 2 is 102, for a
        // result of 202.
        int red = startR + (stopR - startR) / 3 * 2;
        int green = startG + (stopG - startG) / 3 * 2;
        int blue = startB + (stopB - startB) / 3 * 2;
        return Color.argb(0xFF, red, green, blue);
    }
}
