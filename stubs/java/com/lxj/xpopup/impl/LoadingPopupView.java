// Stand-in for XPopup 2.x's LoadingPopupView (com.lxj.xpopup, not served here): a centred
// spinner with a title under it, which may be set from any thread.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {

    public enum Style {
        Spinner, ProgressBar
    }

    private final Style style;
    private CharSequence title;
    private TextView titleView;

    public LoadingPopupView(Context context, Style style) {
        super(context);
        this.style = style;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The view tree is built in code here around a platform ProgressBar, where XPopup inflates
        // its own loading layout and loading view.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CF000000"));
        background.setCornerRadius(padding / 2f);
        layout.setBackground(background);
        ProgressBar progressBar = style == Style.ProgressBar
                ? new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal)
                : new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(0, padding / 2, 0, 0);
        layout.addView(titleView);
        popupContentView.addView(layout);
        showTitle();
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        showTitle();
        return this;
    }

    private void showTitle() {
        if (postToMainThread(this::showTitle) || titleView == null) return;
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }
}
