/*
 * Gives each tab of an already-filled TabLayout a custom icon and text view, then animates tab
 * appearance on selection changes. createTabView starts each view in the unselected color and
 * alpha. A selection listener runs startAnimation forward for the newly selected tab and in
 * reverse for the one it leaves. The default tab is animated to the selected state by hand once
 * setup ends. Colors come from theme attributes on each animation, so they follow the current
 * theme.
 */
package com.lanlevan.himusic.utils;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevan.himusic.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import java.util.List;

public class ImageTextTabLayoutUtils {

    public static final float SELECTED_SIZE = 12;
    public static final float UNSELECT_SIZE = 12;
    public static final float SELECTED_ALPHA = 1.0f;
    /**
     * Unselected tabs fade to half opacity, and selected tabs are fully opaque.
     */
    public static final float UNSELECT_ALPHA = 0.5f;
    public static final float SELECTED_SCALE = 0.8f;
    public static final float UNSELECT_SCALE = 0.8f;
    /**
     * Animation length in milliseconds.
     */
    public static final long DURATION = 250;

    public static void setCustomTab(Context context, TabLayout tablayout, List<String> tabTitle, List<Drawable> tabDraw) {
        setCustomTab(context, tablayout, tabTitle, tabDraw, 0);
    }

    /**
     * The TabLayout must already hold at least tabTitle.size() tabs, and tabDraw at least as many
     * drawables, or requireNonNull or get throws.
     */
    public static void setCustomTab(Context context, TabLayout tabLayout, List<String> tabTitle, List<Drawable> tabDraw, int defaultSelectPosition) {
        for (int i = 0; i < tabTitle.size(); i++) {
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(createTabView(context, tabTitle.get(i), tabDraw.get(i)));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                startAnimation(context, tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                startAnimation(context, tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Adding the listener does not fire for a tab that is already selected, so this call
        // brings the default tab to its selected look.
        startAnimation(context, Objects.requireNonNull(tabLayout.getTabAt(defaultSelectPosition)), true);
    }

    private static void startAnimation(Context context, TabLayout.Tab customTab, boolean isSelect) {
        View customView = customTab.getCustomView();
        // Tabs without a custom view are skipped.
        if (customView == null) {
            return;
        }
        TextView textView = customView.findViewById(R.id.textView);
        ImageView imageView = customView.findViewById(R.id.imageView);

        int myTabTvSelect = ColorUtils.getColorByAttributeId(context, R.attr.my_tab_tv_select);
        int myTabTvUnselect = ColorUtils.getColorByAttributeId(context, R.attr.my_tab_tv_unselect);
        ValueAnimator sizeAnimator;
        ValueAnimator alphaAnimator;
        ValueAnimator scaleAnimator;
        ValueAnimator colorAnimator;
        if (isSelect) {
            sizeAnimator = ValueAnimator.ofFloat(UNSELECT_SIZE, SELECTED_SIZE);
            alphaAnimator = ValueAnimator.ofFloat(UNSELECT_ALPHA, SELECTED_ALPHA);
            scaleAnimator = ValueAnimator.ofFloat(UNSELECT_SCALE, SELECTED_SCALE);
            colorAnimator = ValueAnimator.ofArgb(myTabTvUnselect, myTabTvSelect);
        } else {
            sizeAnimator = ValueAnimator.ofFloat(SELECTED_SIZE, UNSELECT_SIZE);
            alphaAnimator = ValueAnimator.ofFloat(SELECTED_ALPHA, UNSELECT_ALPHA);
            scaleAnimator = ValueAnimator.ofFloat(SELECTED_SCALE, UNSELECT_SCALE);
            colorAnimator = ValueAnimator.ofArgb(myTabTvSelect, myTabTvUnselect);
        }
        // One ARGB interpolation tints both the icon and the text, so they stay the same color
        // throughout the animation.
        colorAnimator.addUpdateListener(animation -> {
            imageView.setColorFilter((Integer) animation.getAnimatedValue());
            textView.setTextColor((Integer) animation.getAnimatedValue());
        });
        // Alpha is applied to the whole tab view, so a selected tab goes from 0.5 to 1.0 over 250
        // ms.
        alphaAnimator.addUpdateListener(animation -> customView.setAlpha((Float) animation.getAnimatedValue()));
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(sizeAnimator, alphaAnimator, scaleAnimator, colorAnimator);
        // The decelerate interpolator applies to every animator in the set, so changes start fast
        // and settle slowly.
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.setDuration(DURATION).start();
    }

    /**
     * Starts in the unselected colors and alpha, which match the start values of the select animation.
     */
    private static View createTabView(Context context, String text, Drawable drawable) {
        View view = View.inflate(context, R.layout.item_tab_view, null);
        view.setAlpha(UNSELECT_ALPHA);
        ImageView imageView = view.findViewById(R.id.imageView);
        imageView.setImageDrawable(drawable);
        imageView.setColorFilter(ColorUtils.getColorByAttributeId(context, R.attr.my_tab_tv_unselect));
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(text);
        textView.setTextColor(ColorUtils.getColorByAttributeId(context, R.attr.my_tab_tv_unselect));
        return view;
    }

}
