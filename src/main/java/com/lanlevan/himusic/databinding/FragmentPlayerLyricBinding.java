/*
 * Gives typed access to the single view with id view_lyric_layout in the fragment_player_lyric
 * layout. The protected constructor stores it in the final field viewLyricLayout, and
 * FragmentPlayerLyricBindingImpl calls that constructor after locating the view. The inflate
 * overloads create R.layout.fragment_player_lyric through inflateInternal, and the bind overloads
 * wrap an existing tree, using DataBindingUtil.getDefaultComponent() when no component is given.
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

public abstract class FragmentPlayerLyricBinding extends ViewDataBinding {
  @NonNull
  public final View viewLyricLayout;

  protected FragmentPlayerLyricBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View viewLyricLayout) {
    // The subclass passes 0 observed fields, because this layout has no observable data.
    super(_bindingComponent, _root, _localFieldCount);
    this.viewLyricLayout = viewLyricLayout;
  }

  @NonNull
  public static FragmentPlayerLyricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. With attachToRoot false, the caller receives an unattached tree.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentPlayerLyricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns this class's type through its type argument, so no cast is needed.
    return ViewDataBinding.<FragmentPlayerLyricBinding>inflateInternal(inflater, R.layout.fragment_player_lyric, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlayerLyricBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentPlayerLyricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPlayerLyricBinding>inflateInternal(inflater, R.layout.fragment_player_lyric, null, false, component);
  }

  public static FragmentPlayerLyricBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_player_lyric; it delegates with the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentPlayerLyricBinding bind(@NonNull View view, @Nullable Object component) {
    // The base-class bind returns ViewDataBinding, hence the cast.
    return (FragmentPlayerLyricBinding)bind(component, view, R.layout.fragment_player_lyric);
  }
}
