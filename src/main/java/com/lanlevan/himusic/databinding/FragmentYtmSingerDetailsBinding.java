/*
 * Declares the typed handle for the singer-details layout: twelve public final view references
 * plus static factories that create or attach an instance. The inflate overloads turn
 * R.layout.fragment_ytm_singer_details into views through ViewDataBinding.inflateInternal, and
 * bind wraps a view that already exists. The constructor is reached only from a subclass, which
 * finds the views and passes them in. Overloads without a component argument fill it in with
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated variants, so the deprecated
 * bodies make the real library call on both routes.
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
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.ui.view.AppTextViewFont;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class FragmentYtmSingerDetailsBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final ImageView backViewLayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RelativeLayout viewCenterLayout;
    @NonNull
    public final ImageView viewCoverImage;
    @NonNull
    public final LinearLayout viewHead;
    @NonNull
    public final AppTextViewFont viewHeaderTitleTv;
    @NonNull
    public final RelativeLayout viewLayout;
    @NonNull
    public final ImageView viewLayoutBg;
    /**
     * Typed as plain View, so this reference exposes only View methods, whatever widget the layout
     * puts under this id.
     */
    @NonNull
    public final View viewRecyclerLayout;
    @NonNull
    public final RelativeLayout viewStatusBar;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields to track. Each view
     * argument is stored as given, so a subclass must pass its views in exactly this parameter
     * order or references land in the wrong fields.
     */
    protected FragmentYtmSingerDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appbar, ImageView backViewLayout, CollapsingToolbarLayout collapsingToolbarLayout,
        Toolbar toolbar, RelativeLayout viewCenterLayout, ImageView viewCoverImage, LinearLayout viewHead,
        AppTextViewFont viewHeaderTitleTv, RelativeLayout viewLayout, ImageView viewLayoutBg,
        View viewRecyclerLayout, RelativeLayout viewStatusBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.backViewLayout = backViewLayout;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.toolbar = toolbar;
        this.viewCenterLayout = viewCenterLayout;
        this.viewCoverImage = viewCoverImage;
        this.viewHead = viewHead;
        this.viewHeaderTitleTv = viewHeaderTitleTv;
        this.viewLayout = viewLayout;
        this.viewLayoutBg = viewLayoutBg;
        this.viewRecyclerLayout = viewRecyclerLayout;
        this.viewStatusBar = viewStatusBar;
    }

    @NonNull
    public static FragmentYtmSingerDetailsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters, and the caller adds the
        // returned root view itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**@Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}*/
    @Deprecated
    @NonNull
    public static FragmentYtmSingerDetailsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentYtmSingerDetailsBinding>inflateInternal(inflater, R.layout.fragment_ytm_singer_details, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentYtmSingerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**@Deprecated use {@link #inflate(LayoutInflater)}*/
    @Deprecated
    @NonNull
    public static FragmentYtmSingerDetailsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes no parent and false, so the inflated root gets no parent layout parameters and is
        // not attached anywhere.
        return ViewDataBinding.<FragmentYtmSingerDetailsBinding>inflateInternal(inflater, R.layout.fragment_ytm_singer_details, null, false, component);
    }

    @NonNull
    public static FragmentYtmSingerDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**@Deprecated use {@link #bind(View)}*/
    @Deprecated
    @NonNull
    public static FragmentYtmSingerDetailsBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The layout id tells ViewDataBinding which layout's binding to build for view, and the
        // result is cast to this type.
        return (FragmentYtmSingerDetailsBinding)bind(component, view, R.layout.fragment_ytm_singer_details);
    }
}
