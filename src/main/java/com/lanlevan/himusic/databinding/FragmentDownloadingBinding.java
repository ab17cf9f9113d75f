/*
 * Gives typed access to the views of the fragment_downloading layout: a LinearLayout button row
 * holding three AppTextViewFont buttons (cancel, pause, start), plus a view named
 * viewRecyclerLayout. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * the base bind with R.layout.fragment_downloading. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent() instead. A concrete subclass looks the views up and
 * hands them to the protected constructor, which only stores them in final fields.
 */
package com.lanlevan.himusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.ui.view.AppTextViewFont;

public abstract class FragmentDownloadingBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout viewBtnLayout;

    @NonNull
    public final AppTextViewFont viewCancelBtn;

    @NonNull
    public final AppTextViewFont viewPauseBtn;

    @NonNull
    public final View viewRecyclerLayout;

    @NonNull
    public final AppTextViewFont viewStartBtn;

    /**
     * Subclasses call this after locating the views. _localFieldCount goes to ViewDataBinding
     * unchanged, and each view argument is stored as given.
     */
    protected FragmentDownloadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout viewBtnLayout, AppTextViewFont viewCancelBtn, AppTextViewFont viewPauseBtn,
            View viewRecyclerLayout, AppTextViewFont viewStartBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewBtnLayout = viewBtnLayout;
        this.viewCancelBtn = viewCancelBtn;
        this.viewPauseBtn = viewPauseBtn;
        this.viewRecyclerLayout = viewRecyclerLayout;
        this.viewStartBtn = viewStartBtn;
    }

    @NonNull
    public static FragmentDownloadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root. With false, root only
        // supplies layout parameters and the caller adds the returned view itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDownloadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentDownloadingBinding>inflateInternal(inflater, R.layout.fragment_downloading, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
        // Ends in the overload that passes a null parent and false for attach, so the inflated
        // root gets no layout parameters from a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDownloadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentDownloadingBinding>inflateInternal(inflater, R.layout.fragment_downloading, null, false, component);
    }

    public static FragmentDownloadingBinding bind(@NonNull View view) {
        // Wraps a view tree already inflated from fragment_downloading instead of inflating a new
        // one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDownloadingBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentDownloadingBinding)bind(component, view, R.layout.fragment_downloading);
    }
}
