// Stand-in for StarRatingView (com.github.maxwell.nc.library, not served here): a row of five
// stars; a tap on a star rates that many and tells the listener.
package com.github.maxwell.nc.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StarRatingView extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private OnRateChangeListener onRateChangeListener;

    public StarRatingView(Context context) {
        this(context, null);
    }

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 1; i <= STAR_COUNT; i++) {
            final int grade = i;
            TextView star = new TextView(context);
            star.setTextSize(32);
            star.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRate(grade);
                    if (onRateChangeListener != null) onRateChangeListener.onRated(grade);
                }
            });
            addView(star);
        }
        setRate(0);
    }

    private void setRate(int rate) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView star = (TextView) getChildAt(i);
            star.setText(i < rate ? "\u2605" : "\u2606");
            star.setTextColor(i < rate ? 0xFFFFB300 : 0xFF9E9E9E);
        }
    }

    public void setOnRateChangeListener(OnRateChangeListener onRateChangeListener) {
        this.onRateChangeListener = onRateChangeListener;
    }

    public interface OnRateChangeListener {
        void onRated(int grade);
    }
}
