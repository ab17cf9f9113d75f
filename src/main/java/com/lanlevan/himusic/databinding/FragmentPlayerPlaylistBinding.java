/*
 * Exposes the three views of the fragment_player_playlist layout as public final fields, and
 * offers static factories that either inflate that layout or wrap a view already inflated from it.
 * Each overload without a component argument fetches DataBindingUtil's default component and hands
 * it to the matching overload that takes one. Those overloads call ViewDataBinding.inflateInternal
 * or ViewDataBinding.bind with the layout id. The views arrive through the protected constructor
 * from a subclass, so they stay fixed for the life of the binding.
 */
package com.lanlevan.himusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.ui.view.AppTextViewFont;

public abstract class FragmentPlayerPlaylistBinding extends ViewDataBinding {
  @NonNull
  public final AppTextViewFont viewPlaylistCountTv;

  @NonNull
  public final RecyclerView viewRecyclerView;

  @NonNull
  public final ImageView viewTargetBtn;

  /**
   * Receives views the subclass has already located; the subclass in this package passes 0 for
   * _localFieldCount, since the layout observes no fields.
   */
  protected FragmentPlayerPlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTextViewFont viewPlaylistCountTv, RecyclerView viewRecyclerView, ImageView viewTargetBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPlaylistCountTv = viewPlaylistCountTv;
    this.viewRecyclerView = viewRecyclerView;
    this.viewTargetBtn = viewTargetBtn;
  }

  @NonNull
  public static FragmentPlayerPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPlayerPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Standard LayoutInflater rules apply: with attachToRoot false a non-null root only supplies
    // layout parameters, and with true the new view is added to root.
    return ViewDataBinding.<FragmentPlayerPlaylistBinding>inflateInternal(inflater, R.layout.fragment_player_playlist, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlayerPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPlayerPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the returned root view carries no parent-derived layout
    // parameters until it is added somewhere.
    return ViewDataBinding.<FragmentPlayerPlaylistBinding>inflateInternal(inflater, R.layout.fragment_player_playlist, null, false, component);
  }

  public static FragmentPlayerPlaylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlayerPlaylistBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for this layout id being a
    // FragmentPlayerPlaylistBinding.
    return (FragmentPlayerPlaylistBinding)bind(component, view, R.layout.fragment_player_playlist);
  }
}
