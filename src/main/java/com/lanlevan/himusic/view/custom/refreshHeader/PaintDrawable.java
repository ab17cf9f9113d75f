/*
 * Abstract base for drawables that paint with one fill Paint, anti-aliased and opaque grey by
 * default. Subclasses draw with mPaint, and alpha and colour filter are applied to it.
 */
package com.lanlevan.himusic.view.custom.refreshHeader;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class PaintDrawable extends Drawable {
    protected Paint mPaint;

    protected PaintDrawable() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFFaaaaaa);
    }

    public void setColor(int color) {
        // Paint.setColor also sets alpha, so this replaces any earlier setAlpha value.
        mPaint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
