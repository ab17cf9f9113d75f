/*
 * Replaces the tabs of a TabLayout with inflated icon-and-label views and animates them between an
 * unselected look (text size 12, alpha 0.35, icon scale 0.8) and a selected look (14, 1, 1) over
 * 250 ms. setCustomTab must run after the tabs exist, because it fetches each one by index. It
 * adds a listener that animates tabs on selection and unselection, then animates the initial tab
 * to selected.
 */
package com.prinodor.lanlevan.mp3downloader.utils;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.prinodor.lanlevan.mp3downloader.R;

import java.util.List;
import java.util.Objects;

/**
 * Tab动画
 */
public class ImageTextTabLayoutUtils {


    /**
     * Starts with tab 0 shown as selected.
     */
    public static void setCustomTab(Context context, TabLayout tabLayout,
                                    List<String> textList, List<Drawable> drawableList) {
        setCustomTab(context, tabLayout, textList, drawableList, 0);
    }

    public static void setCustomTab(Context context, TabLayout tabLayout, List<String> textList, List<Drawable> drawableList, int initPosition) {
        // Loops over textList, so drawableList must be at least as long and the TabLayout must
        // already hold that many tabs; a missing tab makes requireNonNull throw
        // NullPointerException.
        for (int i = 0; i < textList.size(); i++) {
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(createTabView(context, textList.get(i), drawableList.get(i)));
        }

        // Reselection does nothing, since that tab already shows the selected look.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                startAnimation(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                startAnimation(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Done directly because adding the listener does not fire it for the tab already selected,
        // and createTabView starts every tab in the unselected look.
        startAnimation(Objects.requireNonNull(tabLayout.getTabAt(initPosition)), true);
    }

    /**
     * Tabs without a custom view are skipped. Each animation starts from the fixed endpoint values
     * rather than the view's current values, so switching quickly makes a tab jump to the start
     * value.
     */
    private static void startAnimation(TabLayout.Tab tab, boolean isSelected) {
        View tabView = tab.getCustomView();
        if (tabView == null) {
            return;
        }
        TextView textView = tabView.findViewById(R.id.textView);
        ImageView imageView = tabView.findViewById(R.id.imageView);

        ValueAnimator animator1;
        ValueAnimator animator2;
        ValueAnimator animator3;
        if (isSelected) {
            animator1 = ValueAnimator.ofFloat(UNSELECT_SIZE, SELECTED_SIZE);
            animator2 = ValueAnimator.ofFloat(UNSELECT_ALPHA, SELECTED_ALPHA);
            animator3 = ValueAnimator.ofFloat(UNSELECT_SCALE, SELECTED_SCALE);
        } else {
            animator1 = ValueAnimator.ofFloat(SELECTED_SIZE, UNSELECT_SIZE);
            animator2 = ValueAnimator.ofFloat(SELECTED_ALPHA, UNSELECT_ALPHA);
            animator3 = ValueAnimator.ofFloat(SELECTED_SCALE, UNSELECT_SCALE);
        }

        // TextView.setTextSize(float) uses sp units, so the 12 and 14 values are scaled text
        // sizes.
        animator1.addUpdateListener(animation -> textView.setTextSize((Float) animation.getAnimatedValue()));
        animator2.addUpdateListener(animation -> {
            textView.setAlpha((Float) animation.getAnimatedValue());
            imageView.setAlpha((Float) animation.getAnimatedValue());
        });
        animator3.addUpdateListener(animation -> {
            imageView.setScaleX((Float) animation.getAnimatedValue());
            imageView.setScaleY((Float) animation.getAnimatedValue());
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2, animator3);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(DURATION).start();
    }

    /**
     * The text color is always the selected-tab theme color, so unselected tabs differ only in
     * alpha, text size and icon scale.
     */
    private static View createTabView(Context context, String name, Drawable icon) {
        View tabView = View.inflate(context, R.layout.tab_item_view, null);
        ImageView imageView = tabView.findViewById(R.id.imageView);
        imageView.setImageDrawable(icon);
        imageView.setAlpha(UNSELECT_ALPHA);
        imageView.setScaleX(UNSELECT_SCALE);
        imageView.setScaleY(UNSELECT_SCALE);

        TextView textView = tabView.findViewById(R.id.textView);
        textView.setText(name);
        textView.setTextSize(UNSELECT_SIZE);
        int textColor = ColorUtils.getColorByAttributeId(context, R.attr.my_main_tab_selected);
        textView.setTextColor(textColor);
        textView.setAlpha(UNSELECT_ALPHA);
        return tabView;
    }


    /**
     * Tab动画
     */
    public static final long DURATION = 250;

    /**
     * End state of a selected tab: text size 14 sp, full opacity and icon at normal scale.
     */
    public static final float SELECTED_SIZE = 14;
    public static final float SELECTED_ALPHA = 1;
    public static final float SELECTED_SCALE = 1;

    /**
     * Start state of every tab: text size 12 sp, 35% opacity and icon at 80% scale.
     */
    public static final float UNSELECT_SIZE = 12;
    public static final float UNSELECT_ALPHA = 0.35f;
    public static final float UNSELECT_SCALE = 0.8f;
}
