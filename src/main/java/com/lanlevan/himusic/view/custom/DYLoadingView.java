/*
 * Draws two balls whose positions and sizes all follow one animated fraction from 0 to 1. Each run
 * of the animator moves the balls across the distance between their centres. Every repeat flips
 * mSwapped, so the colours trade roles and the motion reads as continuous. onMeasure reserves room
 * for both balls at their largest size. Detaching from the window calls stop().
 */
package com.lanlevan.himusic.view.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Loading animation: two balls, red and cyan, that keep swapping places, the one passing in
 * front growing and the other shrinking. start() runs it, stop() halts it.
 */
public class DYLoadingView extends View {
    /**
     * Milliseconds for one crossing. With the colour flip on each repeat, the colours return to
     * where they began after two crossings, 700 ms.
     */
    private static final long DURATION = 350L;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private ValueAnimator mAnimator;
    private float mFraction = 0f;
    private boolean mSwapped = false;

    public DYLoadingView(Context context) {
        this(context, null);
    }

    public DYLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 6 dp, so 12 px at density 2, with a gap of 80% of that, 9.6 px.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mGap = mRadius * 0.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The scale peaks at 0.3, so a ball reaches 1.3 radii. Width fits two such diameters plus
        // the gap: at radius 12 and gap 9.6 that is about 72 px, and height about 31 px, each plus
        // padding.
        int width = (int) (mRadius * 4 * 1.3f + mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mRadius * 2 * 1.3f) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or smaller size from the parent win over the wanted one.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void start() {
        // A second start() while the animation is running is ignored, so only one animator drives
        // the view.
        if (mAnimator != null && mAnimator.isRunning()) return;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each frame stores the fraction that onDraw reads, then asks for a redraw.
        mAnimator.addUpdateListener(animation -> {
            mFraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                // Flipped at each repeat, when the fraction jumps back to 0. The ball that just
                // reached the right end keeps its colour as the back ball now starting there.
                mSwapped = !mSwapped;
            }
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            // After cancel() no more repeats come. mSwapped is not reset, so the next start() may
            // begin with the colours traded.
            mAnimator.cancel();
            mAnimator = null;
        }
        // At fraction 0 the scale is 0, so both balls are drawn at their plain radius, one at each
        // end.
        mFraction = 0f;
        invalidate();
    }

    public boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        // The distance between the two centres. leftX is the left centre, placed so the pair stays
        // centred in the view.
        float distance = 2 * mRadius + mGap;
        float leftX = getWidth() / 2f - distance / 2f;
        // One ball travels left to right in front and grows, the other goes back and shrinks.
        float scale = (float) Math.sin(Math.PI * mFraction) * 0.3f;
        int frontColor = mSwapped ? Color.rgb(0, 238, 230) : Color.rgb(255, 50, 90);
        int backColor = mSwapped ? Color.rgb(255, 50, 90) : Color.rgb(0, 238, 230);
        // The back ball is drawn first, so the front one covers it where they overlap. At fraction
        // 0.5 the back ball is 0.7 radii and the front one 1.3, and sin brings both back to 1.0 at
        // the ends.
        mPaint.setColor(backColor);
        // Moves from the right centre to the left one as the fraction goes from 0 to 1.
        canvas.drawCircle(leftX + distance * (1 - mFraction), cy, mRadius * (1 - scale), mPaint);
        mPaint.setColor(frontColor);
        canvas.drawCircle(leftX + distance * mFraction, cy, mRadius * (1 + scale), mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the infinite animator, so it stops invalidating a view that is no longer attached.
        stop();
    }
}
