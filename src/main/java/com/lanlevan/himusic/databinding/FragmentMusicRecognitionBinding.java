/*
 * Gives typed access to six views of the fragment_music_recognition layout: a card button, a
 * header view, a loading indicator and its container, a logo row and a recycler list.
 * FragmentMusicRecognitionBindingImpl locates these views and passes them to the protected
 * constructor, which stores them in final fields. The inflate overloads create the layout from
 * R.layout.fragment_music_recognition through inflateInternal, and the bind overloads wrap a tree
 * that is already inflated. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.lanlevan.himusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.custom.AppRecyclerView;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class FragmentMusicRecognitionBinding extends ViewDataBinding {
  /**
   * All six fields are final and assigned only in the constructor, so each keeps one view
   * reference for the life of the binding.
   */
  @NonNull
  public final CardView viewBtn;

  @NonNull
  public final View viewHead;

  @NonNull
  public final AVLoadingIndicatorView viewLoading;

  @NonNull
  public final RelativeLayout viewLoadingLayout;

  @NonNull
  public final LinearLayout viewLogoLayout;

  @NonNull
  public final AppRecyclerView viewRecyclerView;

  protected FragmentMusicRecognitionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView viewBtn, View viewHead, AVLoadingIndicatorView viewLoading,
      RelativeLayout viewLoadingLayout, LinearLayout viewLogoLayout,
      AppRecyclerView viewRecyclerView) {
    // The local field count is 0 here because the layout has no observable data to watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.viewBtn = viewBtn;
    this.viewHead = viewHead;
    this.viewLoading = viewLoading;
    this.viewLoadingLayout = viewLoadingLayout;
    this.viewLogoLayout = viewLogoLayout;
    this.viewRecyclerView = viewRecyclerView;
  }

  @NonNull
  public static FragmentMusicRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false and a non-null root, the root only supplies layout parameters, and
    // the caller adds the tree later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentMusicRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument on inflateInternal returns FragmentMusicRecognitionBinding directly, with
    // no cast.
    return ViewDataBinding.<FragmentMusicRecognitionBinding>inflateInternal(inflater, R.layout.fragment_music_recognition, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMusicRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the returned root must be added to a hierarchy by the
    // caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentMusicRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMusicRecognitionBinding>inflateInternal(inflater, R.layout.fragment_music_recognition, null, false, component);
  }

  public static FragmentMusicRecognitionBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_music_recognition; it delegates with the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentMusicRecognitionBinding bind(@NonNull View view, @Nullable Object component) {
    // The static base-class bind returns ViewDataBinding, so the result is cast down here.
    return (FragmentMusicRecognitionBinding)bind(component, view, R.layout.fragment_music_recognition);
  }
}
