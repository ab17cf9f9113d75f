/*
 * Exposes the two named views of the song sort edit screen, a header view and an AppRecyclerView
 * list, and gives static factories to inflate R.layout.fragment_song_sort_edit or bind to a view
 * already inflated from it. Each inflate overload ends in ViewDataBinding.inflateInternal and each
 * bind overload in ViewDataBinding.bind, where the library picks the concrete subclass by layout
 * id.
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

/**
 * Abstract so the library can return its concrete subclass for this layout.
 */
public abstract class FragmentSongSortEditBinding extends ViewDataBinding {
  /**
   * Typed only as View, so callers cast it to reach a more specific type.
   */
  @NonNull
  public final View viewHead;

  @NonNull
  public final AppRecyclerView viewRecyclerView;

  /**
   * The concrete subclass passes the header first and the list second.
   */
  protected FragmentSongSortEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View viewHead, AppRecyclerView viewRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewHead = viewHead;
    this.viewRecyclerView = viewRecyclerView;
  }

  @NonNull
  public static FragmentSongSortEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the view joins root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSongSortEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSongSortEditBinding>inflateInternal(inflater, R.layout.fragment_song_sort_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSongSortEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSongSortEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so no container layout params apply.
    return ViewDataBinding.<FragmentSongSortEditBinding>inflateInternal(inflater, R.layout.fragment_song_sort_edit, null, false, component);
  }

  /**
   * The view must come from R.layout.fragment_song_sort_edit for the returned binding to be this
   * type.
   */
  public static FragmentSongSortEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSongSortEditBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSongSortEditBinding)bind(component, view, R.layout.fragment_song_sort_edit);
  }
}
