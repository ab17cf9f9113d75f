/*
 * Gives typed access to the views of the ranking screen, namely a country selector row with its
 * text, a header view and an AppRecyclerView list. Static factories inflate
 * R.layout.fragment_ytm_rank through ViewDataBinding.inflateInternal or attach to an existing view
 * through ViewDataBinding.bind, and the library picks the concrete subclass by that layout id. The
 * fields are assigned once in the constructor.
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
import com.lanlevan.himusic.view.custom.AppRecyclerView;
import com.lanlevan.himusic.view.ui.view.AppTextViewFont;

/**
 * Abstract so the library can return the concrete subclass it maps to this layout.
 */
public abstract class FragmentYtmRankBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout viewCountryLayout;

  @NonNull
  public final AppTextViewFont viewCountryTv;

  /**
   * Typed only as View, so callers cast it to reach a more specific type.
   */
  @NonNull
  public final View viewHead;

  @NonNull
  public final AppRecyclerView viewRecyclerView;

  /**
   * The concrete subclass must pass the four views in this order, the country row, its text, the
   * header and then the list.
   */
  protected FragmentYtmRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout viewCountryLayout, AppTextViewFont viewCountryTv, View viewHead,
      AppRecyclerView viewRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewCountryLayout = viewCountryLayout;
    this.viewCountryTv = viewCountryTv;
    this.viewHead = viewHead;
    this.viewRecyclerView = viewRecyclerView;
  }

  @NonNull
  public static FragmentYtmRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; root gives layout params and receives the view only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentYtmRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentYtmRankBinding>inflateInternal(inflater, R.layout.fragment_ytm_rank, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentYtmRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentYtmRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root view gets no container layout params and is not attached.
    return ViewDataBinding.<FragmentYtmRankBinding>inflateInternal(inflater, R.layout.fragment_ytm_rank, null, false, component);
  }

  /**
   * The view must have been inflated from R.layout.fragment_ytm_rank for the library to return
   * this binding type.
   */
  public static FragmentYtmRankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentYtmRankBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library resolving this layout id to this binding type.
    return (FragmentYtmRankBinding)bind(component, view, R.layout.fragment_ytm_rank);
  }
}
