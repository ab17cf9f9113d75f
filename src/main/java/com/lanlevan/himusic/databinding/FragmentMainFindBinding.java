/*
 * Gives typed access to the ten id'd views of fragment_main_find as final fields named after their
 * ids. These are three RelativeLayouts, two ImageViews, an AppTextViewFont, a plain View, a
 * ScrollView, and a Material AppBarLayout and CollapsingToolbarLayout. Every inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or the base bind with
 * R.layout.fragment_main_find. Overloads lacking a component pass
 * DataBindingUtil.getDefaultComponent(). The concrete subclass looks up all ten views and passes
 * them to the protected constructor, which keeps them in final fields.
 */
package com.lanlevan.himusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.ui.view.AppTextViewFont;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class FragmentMainFindBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final ImageView viewMusicRecognitionBtn;

    @NonNull
    public final ScrollView viewScrollLayout;

    @NonNull
    public final RelativeLayout viewSearchLayout;

    @NonNull
    public final View viewSearchLine;

    @NonNull
    public final RelativeLayout viewStatusBar;

    @NonNull
    public final ImageView viewTopIcon;

    @NonNull
    public final RelativeLayout viewTopLayout;

    @NonNull
    public final AppTextViewFont viewTopText;

    /**
     * Parameters come in alphabetical field order, and the subclass must follow it. Swapping two
     * of the three RelativeLayout or two ImageView parameters would still compile but attach the
     * wrong view to a field.
     */
    protected FragmentMainFindBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppBarLayout appbar,
            CollapsingToolbarLayout collapsingToolbarLayout, ImageView viewMusicRecognitionBtn,
            ScrollView viewScrollLayout, RelativeLayout viewSearchLayout, View viewSearchLine,
            RelativeLayout viewStatusBar, ImageView viewTopIcon, RelativeLayout viewTopLayout,
            AppTextViewFont viewTopText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.viewMusicRecognitionBtn = viewMusicRecognitionBtn;
        this.viewScrollLayout = viewScrollLayout;
        this.viewSearchLayout = viewSearchLayout;
        this.viewSearchLine = viewSearchLine;
        this.viewStatusBar = viewStatusBar;
        this.viewTopIcon = viewTopIcon;
        this.viewTopLayout = viewTopLayout;
        this.viewTopText = viewTopText;
    }

    @NonNull
    public static FragmentMainFindBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the inflated tree to root. False only uses root for layout
        // parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMainFindBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMainFindBinding>inflateInternal(inflater, R.layout.fragment_main_find, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMainFindBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMainFindBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentMainFindBinding>inflateInternal(inflater, R.layout.fragment_main_find, null, false, component);
    }

    public static FragmentMainFindBinding bind(@NonNull View view) {
        // Binds an existing tree inflated from fragment_main_find rather than creating new views.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMainFindBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if the base bind maps this layout id to a FragmentMainFindBinding.
        return (FragmentMainFindBinding)bind(component, view, R.layout.fragment_main_find);
    }
}
