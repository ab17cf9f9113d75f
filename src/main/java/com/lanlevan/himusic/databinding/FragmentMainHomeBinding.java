/*
 * Gives typed access to the twelve views of the fragment_main_home layout, and static ways to
 * inflate that layout or to wrap a view tree that is already inflated. Each inflate overload
 * without a component passes DataBindingUtil's default component to the overload that takes one.
 * That overload gives the layout id to ViewDataBinding.inflateInternal. The bind pair works the
 * same way through ViewDataBinding's lookup by layout id. The concrete subclass supplies every
 * view to the constructor once, so each field is set before any caller gets the object.
 */
package com.lanlevan.himusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.custom.AppRecyclerView;
import com.lanlevan.himusic.view.custom.refreshHeader.CustomRefreshHeader2;
import com.lanlevan.himusic.view.ui.view.AppTextViewFont;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class FragmentMainHomeBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final CustomRefreshHeader2 header;

  @NonNull
  public final ImageView viewMusicRecognitionBtn;

  @NonNull
  public final AppRecyclerView viewRecyclerView;

  @NonNull
  public final SmartRefreshLayout viewRefresh;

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
   * The view parameters come in the same order as the assignments below. The subclass passes its
   * mapped views by position, so reordering either list swaps views of the same type without any
   * error. For example, viewSearchLayout, viewStatusBar and viewTopLayout are all RelativeLayouts.
   */
  protected FragmentMainHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, CollapsingToolbarLayout collapsingToolbarLayout,
      CustomRefreshHeader2 header, ImageView viewMusicRecognitionBtn,
      AppRecyclerView viewRecyclerView, SmartRefreshLayout viewRefresh,
      RelativeLayout viewSearchLayout, View viewSearchLine, RelativeLayout viewStatusBar,
      ImageView viewTopIcon, RelativeLayout viewTopLayout, AppTextViewFont viewTopText) {
    // The base class gets the root view and the number of observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.header = header;
    this.viewMusicRecognitionBtn = viewMusicRecognitionBtn;
    this.viewRecyclerView = viewRecyclerView;
    this.viewRefresh = viewRefresh;
    this.viewSearchLayout = viewSearchLayout;
    this.viewSearchLine = viewSearchLine;
    this.viewStatusBar = viewStatusBar;
    this.viewTopIcon = viewTopIcon;
    this.viewTopLayout = viewTopLayout;
    this.viewTopText = viewTopText;
  }

  @NonNull
  public static FragmentMainHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the inflated root is added to parent. With false, parent only
    // supplies layout params.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_main_home and builds its binding. The type
    // argument only fixes the return type, so the layout id must stay the one this class
    // describes.
    return ViewDataBinding.<FragmentMainHomeBinding>inflateInternal(inflater, R.layout.fragment_main_home, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentMainHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is not attached to anything.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the root gets no layout params from a container.
    return ViewDataBinding.<FragmentMainHomeBinding>inflateInternal(inflater, R.layout.fragment_main_home, null, false, component);
  }

  public static FragmentMainHomeBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from fragment_main_home instead of inflating it
    // again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by layout id. The cast holds only when the view really came from this
    // layout.
    return (FragmentMainHomeBinding)bind(component, view, R.layout.fragment_main_home);
  }
}
