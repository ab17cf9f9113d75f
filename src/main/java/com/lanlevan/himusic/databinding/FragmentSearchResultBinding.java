/*
 * Data-binding base class for the fragment_search_result layout. It holds the layout's single
 * id-bearing view as a final field and offers static inflate and bind factories. The overloads
 * without a component argument pass DataBindingUtil's default component on to the deprecated
 * overloads. Those overloads hand the layout id to ViewDataBinding's helpers, which build the
 * concrete binding.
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

public abstract class FragmentSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final View viewRecyclerLayout;

  protected FragmentSearchResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View viewRecyclerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned once from the view that the implementing subclass pulled out of the inflated
    // layout, so it is never reassigned.
    this.viewRecyclerLayout = viewRecyclerLayout;
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, the root only supplies layout parameters and the inflated view
    // is not added to it.
    return ViewDataBinding.<FragmentSearchResultBinding>inflateInternal(inflater, R.layout.fragment_search_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false means the inflated root belongs to no view group, so the
    // caller must add binding.getRoot() itself.
    return ViewDataBinding.<FragmentSearchResultBinding>inflateInternal(inflater, R.layout.fragment_search_result, null, false, component);
  }

  public static FragmentSearchResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The shared bind helper returns a generic ViewDataBinding, so it is cast to this layout's
    // type.
    return (FragmentSearchResultBinding)bind(component, view, R.layout.fragment_search_result);
  }
}
