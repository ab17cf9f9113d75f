/*
 * Gives typed access to the fragment_player_related layout's loading indicator (an
 * ARCLoadingView), its no_data TextView and its BottomSheetRecyclerView2, through public final
 * fields. It also provides static inflate and bind factories. The overloads without a component
 * fetch DataBindingUtil's default component and delegate to the overloads that take one. Those
 * overloads pass R.layout.fragment_player_related to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. The fields are set once, in the protected constructor called by the
 * concrete subclass.
 */
package com.lanlevan.himusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.custom.BottomSheetRecyclerView2;
import com.xuexiang.xui.widget.progress.loading.ARCLoadingView;

public abstract class FragmentPlayerRelatedBinding extends ViewDataBinding {
  @NonNull
  public final ARCLoadingView loading;

  @NonNull
  public final TextView noData;

  @NonNull
  public final BottomSheetRecyclerView2 viewRecyclerView;

  /**
   * Parameters come in the order loading, noData, viewRecyclerView, which differs from the slot
   * order the subclass uses, so the subclass must map each slot to its position here.
   */
  protected FragmentPlayerRelatedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ARCLoadingView loading, TextView noData,
      BottomSheetRecyclerView2 viewRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loading = loading;
    this.noData = noData;
    this.viewRecyclerView = viewRecyclerView;
  }

  @NonNull
  public static FragmentPlayerRelatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPlayerRelatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The new view is added to root only when attachToRoot is true; otherwise a non-null root only
    // shapes its layout parameters.
    return ViewDataBinding.<FragmentPlayerRelatedBinding>inflateInternal(inflater, R.layout.fragment_player_related, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlayerRelatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPlayerRelatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated detached, with no parent, so the caller decides where the root view goes.
    return ViewDataBinding.<FragmentPlayerRelatedBinding>inflateInternal(inflater, R.layout.fragment_player_related, null, false, component);
  }

  public static FragmentPlayerRelatedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlayerRelatedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for this layout id being a
    // FragmentPlayerRelatedBinding.
    return (FragmentPlayerRelatedBinding)bind(component, view, R.layout.fragment_player_related);
  }
}
