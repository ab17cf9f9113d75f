/*
 * Draws a rectangle filling the view, painted with a moving start-end-start gradient in the
 * theme's skeleton colors. onMeasure builds the rectangle path and an endlessly repeating animator
 * for the measured size. Each animator frame builds a new LinearGradient shifted along the view's
 * diagonal, sets it on the paint and invalidates, and onDraw then paints the path. Detaching
 * cancels the animator, and the next measure after reattaching rebuilds it.
 */
package com.lanlevan.himusic.view.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.utils.ColorUtils;

public class ConfigLoadingView extends View {
    private Paint mPaint;
    private Path mPath;
    private int lastW = 0;
    private int lastH = 0;
    private ValueAnimator mValueAnimator;
    private LinearGradient mLinearGradient;
    private Context mContext;

    public ConfigLoadingView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ConfigLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public ConfigLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPath = new Path();
    }

    private void initPointAndAnimator(int w, int h) {
        // The same size with a live animator keeps everything as it is. After stopAnim sets the
        // animator to null, even an unchanged size rebuilds it.
        if (lastW == w && lastH == h && mValueAnimator != null) {
            return;
        }
        lastW = w;
        lastH = h;
        // 四个点
        Point point1 = new Point(0, 0);
        Point point2 = new Point(w, 0);
        Point point3 = new Point(w, h);
        Point point4 = new Point(0, h);

        // 构建路径
        mPath.moveTo(point1.x, point1.y);
        mPath.lineTo(point2.x, point2.y);
        mPath.lineTo(point3.x, point3.y);
        mPath.lineTo(point4.x, point4.y);
        mPath.close();

        // 构建动画
        final float slope, moveLen;
        // The gradient moves along the line y = slope * x and spans half the width. For w = 200
        // and h = 100, slope is 0.5, moveLen is 100, and the animator runs translate from -200 to
        // 400. The band therefore starts fully past the left edge and ends fully past the right.
        slope = 1.0f * h / w;
        // 线性渐变长度
        moveLen = 1.0f * w / 2;
        // 终止
        stopAnim();
        // 注意是新的ValueAnimator
        mValueAnimator = ValueAnimator.ofFloat(0 - 2 * moveLen, w + 2 * moveLen);
        // A repeat count of -1 repeats forever. With the linear interpolator and a 1500 ms
        // duration, the band sweeps at constant speed once every 1.5 seconds.
        mValueAnimator.setRepeatCount(-1);
        // 匀速插值器
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setDuration(1500);

        // 初始化渐变色
        final int start = ColorUtils.getColorByAttributeId(mContext, R.attr.my_skeleton_bg_start_color);
        final int end = ColorUtils.getColorByAttributeId(mContext, R.attr.my_skeleton_bg_end_color);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A new gradient is built each frame from the current offset. The color array
                // start, end, start with null positions spreads the three colors evenly, and CLAMP
                // fills everything outside the band with the start color.
                float translate = (float) animation.getAnimatedValue();
                // start->end->start线性渐变
                mLinearGradient = new LinearGradient(translate, slope * translate,
                        moveLen + translate, slope * (moveLen + translate),
                        new int[]{start, end, start}, null,
                        Shader.TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);
                invalidate();
            }
        });
        mValueAnimator.start();
    }

    public void stopAnim() {
        if (mValueAnimator == null) {
            return;
        }
        mValueAnimator.cancel();
        mValueAnimator = null;
    }

    /**
     * Left empty; the view has no children to place.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initPointAndAnimator(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Measures again when shown again, so the animator stopped at detach is rebuilt.
        requestLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }
}
