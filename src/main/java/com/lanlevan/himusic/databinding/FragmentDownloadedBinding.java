/*
 * Gives the downloaded-songs page typed access to its search bar view and its list container view.
 * Every static inflate and bind method ends in ViewDataBinding with R.layout.fragment_downloaded.
 * The non-deprecated overloads only add DataBindingUtil's default component and call the
 * deprecated ones, which do the work. The Impl class fills both final fields through the protected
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

import com.lanlevan.himusic.R;

/**
 * Typed view holder for R.layout.fragment_downloaded: The search bar over the list of downloaded
 * songs. Each public field is a view in that layout, filled from the bindings array that the Impl
 * class maps.
 */
public abstract class FragmentDownloadedBinding extends ViewDataBinding {
    @NonNull
    public final View viewRecyclerLayout;

    @NonNull
    public final View viewSearchLayout;

    /**
     * The parameters come in name order, recycler before search, which is not the order of the
     * views in the layout. The Impl has to swap slots to match.
     */
    protected FragmentDownloadedBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View viewRecyclerLayout, View viewSearchLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewRecyclerLayout = viewRecyclerLayout;
        this.viewSearchLayout = viewSearchLayout;
    }

    @NonNull
    public static FragmentDownloadedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When root is given, the XML's layout parameters are resolved against it, and
        // attachToRoot decides whether the view is also added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDownloadedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentDownloadedBinding>inflateInternal(inflater, R.layout.fragment_downloaded, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentDownloadedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDownloadedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, the layout parameters of the XML root are not applied, and the view
        // stays detached until the caller adds it.
        return ViewDataBinding.<FragmentDownloadedBinding>inflateInternal(inflater, R.layout.fragment_downloaded, null, false, component);
    }

    public static FragmentDownloadedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDownloadedBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated fragment_downloaded layout. The cast assumes
        // that bind returned this layout's binding.
        return (FragmentDownloadedBinding)bind(component, view, R.layout.fragment_downloaded);
    }
}
