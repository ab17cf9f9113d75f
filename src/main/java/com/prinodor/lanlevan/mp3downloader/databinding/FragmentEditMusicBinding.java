/*
 * Holds typed references to the views of the fragment_edit_music layout, plus an
 * EditMusicViewModel variable. It offers static factories that inflate the layout or bind an
 * existing view. Every factory hands the layout id to ViewDataBinding, which returns a concrete
 * subclass such as FragmentEditMusicBindingImpl; that subclass's constructor fills these fields
 * and it also implements setViewModel. The short overloads pass DataBindingUtil's default
 * component, and the deprecated ones take the component explicitly.
 */
package com.prinodor.lanlevan.mp3downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.viewmodel.EditMusicViewModel;

public abstract class FragmentEditMusicBinding extends ViewDataBinding {
  @NonNull
  public final TextView confirmSort;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSelectAll;

  @Bindable
  protected EditMusicViewModel mViewModel;

  protected FragmentEditMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView confirmSort, ImageView ivDelete, RecyclerView recyclerView, TextView tvCancel,
      TextView tvSelectAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmSort = confirmSort;
    this.ivDelete = ivDelete;
    this.recyclerView = recyclerView;
    this.tvCancel = tvCancel;
    this.tvSelectAll = tvSelectAll;
  }

  public abstract void setViewModel(@Nullable EditMusicViewModel viewModel);

  @Nullable
  public EditMusicViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentEditMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the container through so the root gets layout params from it; attachToRoot decides
    // whether the inflated root is also added to that container.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEditMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEditMusicBinding>inflateInternal(inflater, R.layout.fragment_edit_music, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEditMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no layout params from a container and is not attached
    // anywhere.
    return ViewDataBinding.<FragmentEditMusicBinding>inflateInternal(inflater, R.layout.fragment_edit_music, null, false, component);
  }

  public static FragmentEditMusicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEditMusicBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an already-inflated view by the layout id; the cast relies on the
    // view having been inflated from fragment_edit_music.
    return (FragmentEditMusicBinding)bind(component, view, R.layout.fragment_edit_music);
  }
}
