/*
 * Gives typed access to two views of fragment_local_music_page: a view named viewSearchLayout and
 * an AppRecyclerView. Each inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * the base bind with R.layout.fragment_local_music_page. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). A subclass finds the views and passes them to the
 * protected constructor, which stores them in final fields.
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
import com.lanlevan.himusic.view.custom.AppRecyclerView;

public abstract class FragmentLocalMusicPageBinding extends ViewDataBinding {
    @NonNull
    public final AppRecyclerView viewRecyclerView;

    @NonNull
    public final View viewSearchLayout;

    /**
     * Stores the two views the subclass has located. The field count goes to ViewDataBinding
     * unchanged.
     */
    protected FragmentLocalMusicPageBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppRecyclerView viewRecyclerView, View viewSearchLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewRecyclerView = viewRecyclerView;
        this.viewSearchLayout = viewSearchLayout;
    }

    @NonNull
    public static FragmentLocalMusicPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLocalMusicPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only lends layout parameters and the caller must add the
        // returned root view itself.
        return ViewDataBinding.<FragmentLocalMusicPageBinding>inflateInternal(inflater, R.layout.fragment_local_music_page, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLocalMusicPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentLocalMusicPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes null as the parent and false for attach, so no parent layout parameters are
        // applied.
        return ViewDataBinding.<FragmentLocalMusicPageBinding>inflateInternal(inflater, R.layout.fragment_local_music_page, null, false, component);
    }

    public static FragmentLocalMusicPageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLocalMusicPageBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast relies on the base bind returning the binding class mapped to this layout id.
        return (FragmentLocalMusicPageBinding)bind(component, view, R.layout.fragment_local_music_page);
    }
}
