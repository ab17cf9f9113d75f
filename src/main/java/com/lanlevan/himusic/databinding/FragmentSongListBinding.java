/*
 * Holds typed references to the views of the song list screen: a collapsing app bar with a top
 * background, a cover image, a title, a song count, a collect button and a toolbar, plus a header
 * bar, a search area and a list area. Static factories either inflate R.layout.fragment_song_list
 * through ViewDataBinding.inflateInternal or attach to an existing view through
 * ViewDataBinding.bind. The data binding library picks the concrete subclass from the layout id,
 * and that subclass supplies every view to the constructor. After construction the fields are
 * final and do not change.
 */
package com.lanlevan.himusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.ui.view.AppTextViewFont;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.xuexiang.xui.widget.button.shinebutton.ShineButton;

/**
 * Abstract so the library can return its concrete subclass; callers only ever use this type.
 */
public abstract class FragmentSongListBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView backViewLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * A ShineButton from the xui widget library rather than a platform view, so its API comes from
   * that library.
   */
  @NonNull
  public final ShineButton ivCollectBtn;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout viewCenterLayout;

  /**
   * A material ShapeableImageView, so its corner shape can be changed through the material shape
   * API.
   */
  @NonNull
  public final ShapeableImageView viewCoverImage;

  @NonNull
  public final RelativeLayout viewCoverLayout;

  @NonNull
  public final LinearLayout viewHead;

  @NonNull
  public final ImageView viewHeaderBtn;

  @NonNull
  public final AppTextViewFont viewHeaderTitleTv;

  @NonNull
  public final RelativeLayout viewLayout;

  @NonNull
  public final ImageView viewLayoutBg;

  /**
   * Both this and viewSearchLayout are typed only as View, so callers must cast them to reach
   * anything more specific.
   */
  @NonNull
  public final View viewRecyclerLayout;

  @NonNull
  public final View viewSearchLayout;

  @NonNull
  public final AppTextViewFont viewSongCountTv;

  @NonNull
  public final RelativeLayout viewStatusBar;

  @NonNull
  public final AppTextViewFont viewTitleTv;

  @NonNull
  public final ImageView viewTopBg;

  @NonNull
  public final RelativeLayout viewTopLayout;

  /**
   * The parameter order is fixed, and the concrete subclass has to pass the views in exactly this
   * sequence or the fields receive the wrong widgets.
   */
  protected FragmentSongListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, ImageView backViewLayout, CollapsingToolbarLayout collapsingToolbarLayout,
      ShineButton ivCollectBtn, Toolbar toolbar, RelativeLayout viewCenterLayout,
      ShapeableImageView viewCoverImage, RelativeLayout viewCoverLayout, LinearLayout viewHead,
      ImageView viewHeaderBtn, AppTextViewFont viewHeaderTitleTv, RelativeLayout viewLayout,
      ImageView viewLayoutBg, View viewRecyclerLayout, View viewSearchLayout,
      AppTextViewFont viewSongCountTv, RelativeLayout viewStatusBar, AppTextViewFont viewTitleTv,
      ImageView viewTopBg, RelativeLayout viewTopLayout) {
    // Passes the binding component, root and observable field count to ViewDataBinding before the
    // view fields are filled.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.backViewLayout = backViewLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.ivCollectBtn = ivCollectBtn;
    this.toolbar = toolbar;
    this.viewCenterLayout = viewCenterLayout;
    this.viewCoverImage = viewCoverImage;
    this.viewCoverLayout = viewCoverLayout;
    this.viewHead = viewHead;
    this.viewHeaderBtn = viewHeaderBtn;
    this.viewHeaderTitleTv = viewHeaderTitleTv;
    this.viewLayout = viewLayout;
    this.viewLayoutBg = viewLayoutBg;
    this.viewRecyclerLayout = viewRecyclerLayout;
    this.viewSearchLayout = viewSearchLayout;
    this.viewSongCountTv = viewSongCountTv;
    this.viewStatusBar = viewStatusBar;
    this.viewTitleTv = viewTitleTv;
    this.viewTopBg = viewTopBg;
    this.viewTopLayout = viewTopLayout;
  }

  /**
   * Resolves the default binding component and forwards; root gives layout params and receives the
   * view only when attachToRoot is true.
   */
  @NonNull
  public static FragmentSongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated because the component is untyped; inflateInternal inflates
    // R.layout.fragment_song_list and returns the binding created for it.
    return ViewDataBinding.<FragmentSongListBinding>inflateInternal(inflater, R.layout.fragment_song_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSongListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root view gets no container layout params and is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSongListBinding>inflateInternal(inflater, R.layout.fragment_song_list, null, false, component);
  }

  /**
   * For a view already inflated from R.layout.fragment_song_list; passing one from another layout
   * produces a different binding type.
   */
  public static FragmentSongListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSongListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the library resolved this layout id to this binding type.
    return (FragmentSongListBinding)bind(component, view, R.layout.fragment_song_list);
  }
}
