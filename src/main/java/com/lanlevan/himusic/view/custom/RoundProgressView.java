/*
 * Draws a faint full circle inside the padding and, on top of it, an arc in the theme's primary
 * colour whose sweep is the clamped ratio of mProgress to mMaxProgress. Both setters clamp
 * negative values to zero and call invalidate, so onDraw picks up the new values on the next
 * frame.
 */
package com.lanlevan.himusic.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.ColorUtils;

/**
 * A ring that fills clockwise from the top with progress / max: the play position around the
 * bottom player's button.
 */
public class RoundProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mStrokeWidth;
    private final int mRingColor;
    private final int mProgressColor;
    private int mMaxProgress = 100;
    private int mProgress = 0;

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 2dp in pixels; the same value sets the stroke width and, halved, the inset used in
        // onDraw.
        mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        int progressColor = ColorUtils.getColorByAttributeId(context, R.attr.my_primary_color);
        // A 0 from the theme lookup is taken as no colour, so red is used instead.
        mProgressColor = progressColor == 0 ? Color.RED : progressColor;
        // The ring is the progress colour at alpha 60 of 255, so the empty track shows as a faint
        // tint of it.
        mRingColor = Color.argb(60, Color.red(mProgressColor), Color.green(mProgressColor), Color.blue(mProgressColor));
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = Math.max(maxProgress, 0);
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(progress, 0);
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the oval's edge, so the oval is inset by half the stroke on every
        // side; without this the outer half of the ring would be clipped by the view bounds.
        float inset = mStrokeWidth / 2f;
        mRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        mPaint.setColor(mRingColor);
        canvas.drawOval(mRect, mPaint);
        // A max of 0 draws only the empty ring and avoids a division by zero below.
        if (mMaxProgress <= 0) return;
        // Progress above max is capped at a full circle; e.g. progress 30 of max 120 gives 90
        // degrees, and the start angle of -90 puts the arc's start at twelve o'clock.
        float sweep = 360f * Math.min(mProgress, mMaxProgress) / mMaxProgress;
        mPaint.setColor(mProgressColor);
        canvas.drawArc(mRect, -90f, sweep, false, mPaint);
    }
}
