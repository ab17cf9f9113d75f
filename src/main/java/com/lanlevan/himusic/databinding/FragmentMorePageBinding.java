/*
 * Declares the typed handle for fragment_more_page, whose two public fields expose the header and
 * the list container. The static inflate and bind methods build the handle through
 * ViewDataBinding, which creates the concrete class for the layout id. The overloads without a
 * component pass DataBindingUtil's default component to the deprecated ones that take one.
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
 * Typed view holder for R.layout.fragment_more_page: Toolbar header over the list of a "more"
 * page. Each public field is a view in that layout, filled from the bindings array that the Impl
 * class maps.
 */
public abstract class FragmentMorePageBinding extends ViewDataBinding {
    @NonNull
    public final View viewHead;

    @NonNull
    public final View viewRecyclerLayout;

    /**
     * Called by FragmentMorePageBindingImpl with the views its mapBindings call found by id.
     */
    protected FragmentMorePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View viewHead, View viewRecyclerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewHead = viewHead;
        this.viewRecyclerLayout = viewRecyclerLayout;
    }

    @NonNull
    public static FragmentMorePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMorePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMorePageBinding>inflateInternal(inflater, R.layout.fragment_more_page, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMorePageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the caller must add the root view
        // itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMorePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentMorePageBinding>inflateInternal(inflater, R.layout.fragment_more_page, null, false, component);
    }

    /**
     * The view must be the root of an inflated fragment_more_page layout, and the generic result
     * is cast to this type.
     */
    public static FragmentMorePageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMorePageBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentMorePageBinding)bind(component, view, R.layout.fragment_more_page);
    }
}
