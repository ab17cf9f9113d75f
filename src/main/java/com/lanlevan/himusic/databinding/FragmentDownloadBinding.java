/*
 * Gives the download screen typed access to its header view and its ViewPager. Every static
 * inflate and bind method ends in ViewDataBinding with R.layout.fragment_download. The
 * non-deprecated overloads only add DataBindingUtil's default component and call the deprecated
 * ones, which do the work. The Impl class fills both final fields through the protected
 * constructor.
 */
package com.lanlevan.himusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.lanlevan.himusic.R;

/**
 * Typed view holder for R.layout.fragment_download: Toolbar header, then the pager of the
 * downloaded and downloading lists. Each public field is a view in that layout, filled from the
 * bindings array that the Impl class maps.
 */
public abstract class FragmentDownloadBinding extends ViewDataBinding {
    @NonNull
    public final View viewHead;

    @NonNull
    public final ViewPager viewPager;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks. The Impl passes 0.
     */
    protected FragmentDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View viewHead, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewHead = viewHead;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When root is given, the XML's layout parameters are resolved against it, and
        // attachToRoot decides whether the view is also added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentDownloadBinding>inflateInternal(inflater, R.layout.fragment_download, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, the layout parameters of the XML root are not applied, and the view
        // stays detached until the caller adds it.
        return ViewDataBinding.<FragmentDownloadBinding>inflateInternal(inflater, R.layout.fragment_download, null, false, component);
    }

    public static FragmentDownloadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDownloadBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated fragment_download layout. The cast assumes that
        // bind returned this layout's binding.
        return (FragmentDownloadBinding)bind(component, view, R.layout.fragment_download);
    }
}
