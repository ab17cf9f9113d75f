/*
 * Shared singleton that hands out Typeface objects; the bold face is built on first request from
 * the default family and reused after that.
 */
package com.lanlevan.himusic.utils;

import android.graphics.Typeface;

public class FontUtils {
    private Typeface mTFPoppinsBold = null;
    private Typeface mTFPoppinsMedium = null;
    private Typeface mTFPoppinsRegular = null;
    private Typeface mTFBold = null;

    private static FontUtils fontUtils;

    /**
     * The first call creates the instance and every later call returns it. No locking is used.
     */
    public static FontUtils getInstance() {
        if (fontUtils == null) {
            fontUtils = new FontUtils();
        }
        return fontUtils;
    }

    public Typeface getTFPoppinsBold() {
        return mTFPoppinsBold;
    }

    public Typeface getTFPoppinsMedium() {
        return mTFPoppinsMedium;
    }

    public Typeface getTFPoppinsRegular() {
        return mTFPoppinsRegular;
    }

    public Typeface getTFBold() {
        if (mTFBold == null) {
            mTFBold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        }
        return mTFBold;
    }
}
