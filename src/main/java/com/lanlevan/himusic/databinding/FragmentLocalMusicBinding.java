/*
 * Gives the local music screen typed access to its header view, its DynamicPagerIndicator of page
 * titles and its ViewPager. Every static inflate and bind method ends in ViewDataBinding with
 * R.layout.fragment_local_music. The non-deprecated overloads only add DataBindingUtil's default
 * component and call the deprecated ones, which do the work. The Impl class fills the three final
 * fields through the protected constructor.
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
import com.lanlevan.himusic.view.custom.pagerIndicator.DynamicPagerIndicator;

/**
 * Typed view holder for R.layout.fragment_local_music: Toolbar header, the page titles, and the
 * pager of the local music pages. Each public field is a view in that layout, filled from the
 * bindings array that the Impl class maps.
 */
public abstract class FragmentLocalMusicBinding extends ViewDataBinding {
    @NonNull
    public final DynamicPagerIndicator viewDynamicPager;

    @NonNull
    public final View viewHead;

    @NonNull
    public final ViewPager viewPager;

    /**
     * The parameters come in name order: indicator, then head, then pager. This differs from the
     * order of the views in the layout. _localFieldCount is the number of observable fields, and
     * the Impl passes 0.
     */
    protected FragmentLocalMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
            DynamicPagerIndicator viewDynamicPager, View viewHead, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewDynamicPager = viewDynamicPager;
        this.viewHead = viewHead;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentLocalMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When root is given, the XML's layout parameters are resolved against it, and
        // attachToRoot decides whether the view is also added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLocalMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentLocalMusicBinding>inflateInternal(inflater, R.layout.fragment_local_music, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLocalMusicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLocalMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, the layout parameters of the XML root are not applied, and the view
        // stays detached until the caller adds it.
        return ViewDataBinding.<FragmentLocalMusicBinding>inflateInternal(inflater, R.layout.fragment_local_music, null, false, component);
    }

    public static FragmentLocalMusicBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLocalMusicBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated fragment_local_music layout. The cast assumes
        // that bind returned this layout's binding.
        return (FragmentLocalMusicBinding)bind(component, view, R.layout.fragment_local_music);
    }
}
