/*
 * Gives typed access to the eleven views of fragment_main_fm as final fields named after their
 * ids. These are an androidx ViewPager, two ImageViews, three LinearLayouts, three AppTextViewFont
 * texts and two RelativeLayouts. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or the base bind with R.layout.fragment_main_fm. Overloads
 * without a component pass DataBindingUtil.getDefaultComponent(). A concrete subclass finds the
 * views and supplies them through the protected constructor.
 */
package com.lanlevan.himusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.ui.view.AppTextViewFont;

public abstract class FragmentMainFmBinding extends ViewDataBinding {
    @NonNull
    public final ImageView viewBigCover;

    @NonNull
    public final LinearLayout viewCheckoutTv;

    @NonNull
    public final LinearLayout viewClassifyLayout;

    @NonNull
    public final AppTextViewFont viewClassifyTv;

    @NonNull
    public final AppTextViewFont viewDescTv;

    @NonNull
    public final ImageView viewRefreshBtn;

    @NonNull
    public final LinearLayout viewRefreshTv;

    @NonNull
    public final RelativeLayout viewRoot;

    @NonNull
    public final ViewPager viewSongViewpager;

    @NonNull
    public final RelativeLayout viewStatusBar;

    @NonNull
    public final AppTextViewFont viewTitleTv;

    /**
     * The subclass must pass the views in this alphabetical order. Several parameters share a
     * type, so a swapped pair such as viewRefreshTv and viewCheckoutTv would compile and attach
     * the wrong view.
     */
    protected FragmentMainFmBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView viewBigCover, LinearLayout viewCheckoutTv, LinearLayout viewClassifyLayout,
            AppTextViewFont viewClassifyTv, AppTextViewFont viewDescTv, ImageView viewRefreshBtn,
            LinearLayout viewRefreshTv, RelativeLayout viewRoot, ViewPager viewSongViewpager,
            RelativeLayout viewStatusBar, AppTextViewFont viewTitleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewBigCover = viewBigCover;
        this.viewCheckoutTv = viewCheckoutTv;
        this.viewClassifyLayout = viewClassifyLayout;
        this.viewClassifyTv = viewClassifyTv;
        this.viewDescTv = viewDescTv;
        this.viewRefreshBtn = viewRefreshBtn;
        this.viewRefreshTv = viewRefreshTv;
        this.viewRoot = viewRoot;
        this.viewSongViewpager = viewSongViewpager;
        this.viewStatusBar = viewStatusBar;
        this.viewTitleTv = viewTitleTv;
    }

    @NonNull
    public static FragmentMainFmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the tree to root. False uses root only for layout parameters and
        // leaves adding the view to the caller.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMainFmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMainFmBinding>inflateInternal(inflater, R.layout.fragment_main_fm, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMainFmBinding inflate(@NonNull LayoutInflater inflater) {
        // Ends in the overload that uses no parent, so the inflated root gets no layout parameters
        // from one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMainFmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentMainFmBinding>inflateInternal(inflater, R.layout.fragment_main_fm, null, false, component);
    }

    public static FragmentMainFmBinding bind(@NonNull View view) {
        // Wraps an existing tree inflated from fragment_main_fm without inflating again.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMainFmBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the base bind returning the binding class mapped to this layout id.
        return (FragmentMainFmBinding)bind(component, view, R.layout.fragment_main_fm);
    }
}
