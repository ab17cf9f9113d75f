/*
 * Holds typed references to ten views of the fragment_playlist layout, together with a
 * MyPlaylistsViewModel variable. It provides static factories that inflate that layout or bind an
 * existing view of it. All factories hand the layout id to ViewDataBinding, which returns a
 * concrete subclass such as FragmentPlaylistBindingImpl. That subclass's constructor fills these
 * fields, and the subclass also implements setViewModel. Calls without a component use
 * DataBindingUtil's default one.
 */
package com.prinodor.lanlevan.mp3downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.viewmodel.MyPlaylistsViewModel;
import com.prinodor.lanlevan.mp3downloader.views.MediumBoldTextView;

public abstract class FragmentPlaylistBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnDownload;

  @NonNull
  public final LinearLayout btnLocalMusic;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final RelativeLayout layoutStickyHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvImportData;

  @NonNull
  public final MediumBoldTextView tvTitle;

  @Bindable
  protected MyPlaylistsViewModel mViewModel;

  /**
   * Subclasses pass the views already cast to these types. The fields are final, so the references
   * stay fixed for the binding's lifetime.
   */
  protected FragmentPlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnDownload, LinearLayout btnLocalMusic, ImageView ivAdd, ImageView ivArrow,
      ImageView ivEdit, RelativeLayout layoutStickyHeader, RecyclerView recyclerView,
      TextView tvCount, TextView tvImportData, MediumBoldTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDownload = btnDownload;
    this.btnLocalMusic = btnLocalMusic;
    this.ivAdd = ivAdd;
    this.ivArrow = ivArrow;
    this.ivEdit = ivEdit;
    this.layoutStickyHeader = layoutStickyHeader;
    this.recyclerView = recyclerView;
    this.tvCount = tvCount;
    this.tvImportData = tvImportData;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable MyPlaylistsViewModel viewModel);

  @Nullable
  public MyPlaylistsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the given container's layout params for the root, and adds the result to that container
    // only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlaylistBinding>inflateInternal(inflater, R.layout.fragment_playlist, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, which leaves the caller to place the root
    // view.
    return ViewDataBinding.<FragmentPlaylistBinding>inflateInternal(inflater, R.layout.fragment_playlist, null, false, component);
  }

  public static FragmentPlaylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlaylistBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding for an existing view by the fragment_playlist layout id; the cast assumes
    // the view came from that layout.
    return (FragmentPlaylistBinding)bind(component, view, R.layout.fragment_playlist);
  }
}
