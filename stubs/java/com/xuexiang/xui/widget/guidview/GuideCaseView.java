// Stand-in for XUI's GuideCaseView (com.xuexiang.xui, not served here): a guide step laid over
// the whole activity, a tinted background with a clear frame around the focused view and the
// title in the given style; a tap closes it.
package com.xuexiang.xui.widget.guidview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GuideCaseView extends FrameLayout {

    private final Activity activity;
    private final View focusView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF focusRect = new RectF();
    private Runnable onDismiss;

    private GuideCaseView(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        focusView = builder.focusView;
        paint.setColor(builder.backgroundColor);
        setWillNotDraw(false);
        setClickable(true);
        TextView titleView = new TextView(activity);
        if (builder.titleStyle != 0) titleView.setTextAppearance(builder.titleStyle);
        titleView.setGravity(builder.titleGravity);
        titleView.setText(builder.title);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(titleView, params);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /** Shows this step over the activity; onDismiss runs when it is closed. */
    void show(Runnable onDismiss) {
        this.onDismiss = onDismiss;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The step is added at once with no animation, unlike GuideCaseView, which animates in
        // when shown and out when closed.
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        parent.removeView(this);
        if (onDismiss != null) onDismiss.run();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (focusView != null && focusView.isShown()) {
            int[] focus = new int[2];
            int[] self = new int[2];
            focusView.getLocationInWindow(focus);
            getLocationInWindow(self);
            float left = focus[0] - self[0];
            float top = focus[1] - self[1];
            focusRect.set(left, top, left + focusView.getWidth(), top + focusView.getHeight());
            float radius = Math.min(focusRect.width(), focusRect.height()) / 4f;
            // In this stub the focus is always a rounded rectangle, unlike GuideCaseView, whose
            // focus shape is a circle unless another shape is chosen.
            path.addRoundRect(focusRect, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }

    public static class Builder {
        private final Activity activity;
        private View focusView;
        private CharSequence title;
        private int titleStyle;
        private int titleGravity = Gravity.CENTER;
        private int backgroundColor = 0xBB000000;

        public Builder(Context activity) {
            this.activity = (Activity) activity;
        }

        public Builder focusOn(View view) {
            focusView = view;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleStyle(int style, int titleGravity) {
            this.titleStyle = style;
            this.titleGravity = titleGravity;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public GuideCaseView build() {
            return new GuideCaseView(this);
        }
    }
}
