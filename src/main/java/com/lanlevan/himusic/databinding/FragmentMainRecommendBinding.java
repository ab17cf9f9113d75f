/*
 * Gives typed access to the eleven views of fragment_main_recommend: a status bar, a collapsing
 * app bar with top icon, title and search row, and a refresh layout holding a header and a
 * recycler list. It also has static ways to inflate the layout or bind an existing view. Inflate
 * and bind overloads without a component supply DataBindingUtil's default component. The variants
 * with a component call ViewDataBinding with this layout's id. All fields are final and set once
 * by the concrete subclass's constructor.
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

public abstract class FragmentMainRecommendBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final CustomRefreshHeader2 header;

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
   * The parameter order is the order the subclass uses when it passes mapped views.
   * viewSearchLayout, viewStatusBar and viewTopLayout share the RelativeLayout type, so changing
   * the order without changing the subclass swaps them with no compile error.
   */
  protected FragmentMainRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, CollapsingToolbarLayout collapsingToolbarLayout,
      CustomRefreshHeader2 header, AppRecyclerView viewRecyclerView,
      SmartRefreshLayout viewRefresh, RelativeLayout viewSearchLayout, View viewSearchLine,
      RelativeLayout viewStatusBar, ImageView viewTopIcon, RelativeLayout viewTopLayout,
      AppTextViewFont viewTopText) {
    // The base class gets the root and the number of observed fields, which is 0 here.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.header = header;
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
  public static FragmentMainRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true the root joins parent. Otherwise parent is used only for layout
    // params.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates R.layout.fragment_main_recommend and returns its binding. The type argument must
    // agree with that layout.
    return ViewDataBinding.<FragmentMainRecommendBinding>inflateInternal(inflater, R.layout.fragment_main_recommend, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentMainRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root has neither a container nor layout params from one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false, so the root stays detached.
    return ViewDataBinding.<FragmentMainRecommendBinding>inflateInternal(inflater, R.layout.fragment_main_recommend, null, false, component);
  }

  public static FragmentMainRecommendBinding bind(@NonNull View view) {
    // Wraps a view already inflated from fragment_main_recommend instead of inflating a second
    // copy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainRecommendBinding bind(@NonNull View view, @Nullable Object component) {
    // Looked up by layout id. The cast is valid only when the view came from this layout.
    return (FragmentMainRecommendBinding)bind(component, view, R.layout.fragment_main_recommend);
  }
}
