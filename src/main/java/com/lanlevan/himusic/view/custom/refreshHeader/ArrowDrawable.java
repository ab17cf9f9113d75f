/*
 * Fills a downward arrow across its bounds: a centred shaft hh pixels wide, and a head whose arms
 * reach the side edges at half height and meet at the bottom centre. The path is cached and
 * rebuilt only when the bounds size changes.
 */
package com.lanlevan.himusic.view.custom.refreshHeader;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

public class ArrowDrawable extends PaintDrawable {
    private int mWidth = 0;
    private int mHeight = 0;
    private Path mPath = new Path();

    public ArrowDrawable() {
        super();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int w = bounds.width();
        int h = bounds.height();
        if (mWidth != w || mHeight != h) {
            // The thickness uses integer math, so w=225 gives hh=30, y0≈21.2 and x0≈42.4, and
            // w=100 gives hh=13.
            int hh = w * 30 / 225;
            double sqrt2div2 = Math.sin(Math.PI / 4);
            float y0 = (float) (hh * sqrt2div2);
            float x0 = (float) (hh / sqrt2div2);
            mPath.reset();
            mPath.moveTo(w / 2, h);
            mPath.lineTo(0, h / 2);
            mPath.lineTo(y0, h / 2 - y0);
            mPath.lineTo(w / 2 - hh / 2, h - x0 - hh / 2);
            mPath.lineTo(w / 2 - hh / 2, 0);
            mPath.lineTo(w / 2 + hh / 2, 0);
            mPath.lineTo(w / 2 + hh / 2, h - x0 - hh / 2);
            mPath.lineTo(w - y0, h / 2 - y0);
            mPath.lineTo(w, h / 2);
            mPath.close();
            mWidth = w;
            mHeight = h;
        }
        canvas.drawPath(mPath, mPaint);
    }
}
