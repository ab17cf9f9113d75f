/*
 * Exposes the five views of the fragment_playlist_edit layout as public final fields: a bottom
 * LinearLayout, two AppTextViewFont buttons, a plain head View and an AppRecyclerView. It also
 * offers static factories that inflate that layout or bind an existing view of it. Overloads
 * without a component fetch DataBindingUtil's default component and delegate to the
 * component-taking ones. Those call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_playlist_edit. A concrete subclass locates the views and passes them to the
 * protected constructor, after which they never change.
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

public abstract class FragmentPlaylistEditBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout viewBottomLayout;

  @NonNull
  public final AppTextViewFont viewDelBtn;

  @NonNull
  public final View viewHead;

  @NonNull
  public final AppRecyclerView viewRecyclerView;

  @NonNull
  public final AppTextViewFont viewSelectBtn;

  /**
   * Parameters are in alphabetical order of field name, not layout order, so the subclass must
   * place each located view in the matching position.
   */
  protected FragmentPlaylistEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout viewBottomLayout, AppTextViewFont viewDelBtn, View viewHead,
      AppRecyclerView viewRecyclerView, AppTextViewFont viewSelectBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewBottomLayout = viewBottomLayout;
    this.viewDelBtn = viewDelBtn;
    this.viewHead = viewHead;
    this.viewRecyclerView = viewRecyclerView;
    this.viewSelectBtn = viewSelectBtn;
  }

  @NonNull
  public static FragmentPlaylistEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPlaylistEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false a non-null root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentPlaylistEditBinding>inflateInternal(inflater, R.layout.fragment_playlist_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlaylistEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPlaylistEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the returned root view has no parent layout
    // parameters yet.
    return ViewDataBinding.<FragmentPlaylistEditBinding>inflateInternal(inflater, R.layout.fragment_playlist_edit, null, false, component);
  }

  /**
   * Uses DataBindingUtil's default component; the overload below does the actual lookup.
   */
  public static FragmentPlaylistEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlaylistEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for this layout id being a FragmentPlaylistEditBinding.
    return (FragmentPlaylistEditBinding)bind(component, view, R.layout.fragment_playlist_edit);
  }
}
