/*
 * Gives typed access to the sixteen views of the fragment_mood_playlist layout. These include a
 * collapsing app bar with toolbar, cover image, title and subtitle; a recycler list; and a
 * separate header row with status bar, back image, title and button. The views are stored in final
 * fields by the protected constructor, which FragmentMoodPlaylistBindingImpl calls after it finds
 * each view in the tree. The static inflate overloads create a new tree from
 * R.layout.fragment_mood_playlist, and the bind overloads wrap an existing one. The versions
 * without a component argument pass DataBindingUtil.getDefaultComponent().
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
import com.lanlevan.himusic.view.custom.AppRecyclerView;
import com.lanlevan.himusic.view.ui.view.AppTextViewFont;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class FragmentMoodPlaylistBinding extends ViewDataBinding {
  /**
   * Each field is set exactly once in the constructor and never reassigned. Code may keep these
   * references for as long as it keeps the binding.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView backViewLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppRecyclerView topRecyclerView;

  @NonNull
  public final RelativeLayout viewCenterLayout;

  @NonNull
  public final ImageView viewCoverImage;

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

  @NonNull
  public final View viewRecyclerLayout;

  @NonNull
  public final RelativeLayout viewStatusBar;

  @NonNull
  public final AppTextViewFont viewSubtitleTv;

  @NonNull
  public final AppTextViewFont viewTitleTv;

  protected FragmentMoodPlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, ImageView backViewLayout, CollapsingToolbarLayout collapsingToolbarLayout,
      Toolbar toolbar, AppRecyclerView topRecyclerView, RelativeLayout viewCenterLayout,
      ImageView viewCoverImage, LinearLayout viewHead, ImageView viewHeaderBtn,
      AppTextViewFont viewHeaderTitleTv, RelativeLayout viewLayout, ImageView viewLayoutBg,
      View viewRecyclerLayout, RelativeLayout viewStatusBar, AppTextViewFont viewSubtitleTv,
      AppTextViewFont viewTitleTv) {
    // The superclass stores the component and root and sizes its observer bookkeeping from
    // _localFieldCount. The subclass passes 0 here.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.backViewLayout = backViewLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.toolbar = toolbar;
    this.topRecyclerView = topRecyclerView;
    this.viewCenterLayout = viewCenterLayout;
    this.viewCoverImage = viewCoverImage;
    this.viewHead = viewHead;
    this.viewHeaderBtn = viewHeaderBtn;
    this.viewHeaderTitleTv = viewHeaderTitleTv;
    this.viewLayout = viewLayout;
    this.viewLayoutBg = viewLayoutBg;
    this.viewRecyclerLayout = viewRecyclerLayout;
    this.viewStatusBar = viewStatusBar;
    this.viewSubtitleTv = viewSubtitleTv;
    this.viewTitleTv = viewTitleTv;
  }

  @NonNull
  public static FragmentMoodPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. When attachToRoot is false, the returned tree is not yet added to root, as
    // in a fragment's onCreateView.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentMoodPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and view lookup for R.layout.fragment_mood_playlist happen inside inflateInternal.
    // The type argument yields this class directly, so no cast is needed.
    return ViewDataBinding.<FragmentMoodPlaylistBinding>inflateInternal(inflater, R.layout.fragment_mood_playlist, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMoodPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the four-argument form with a null parent and attachToRoot false, so the
    // caller must add the returned root to a hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentMoodPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null as root means no parent is available for the layout's top-level parameters.
    return ViewDataBinding.<FragmentMoodPlaylistBinding>inflateInternal(inflater, R.layout.fragment_mood_playlist, null, false, component);
  }

  public static FragmentMoodPlaylistBinding bind(@NonNull View view) {
    // Expects a view already inflated from fragment_mood_playlist. The call resolves to the
    // deprecated form below, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentMoodPlaylistBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind is declared to return the base type, so the result is cast to this
    // class.
    return (FragmentMoodPlaylistBinding)bind(component, view, R.layout.fragment_mood_playlist);
  }
}
