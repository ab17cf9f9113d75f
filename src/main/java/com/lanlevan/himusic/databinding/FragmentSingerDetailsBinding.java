/*
 * Holds typed references to the views of the singer details screen so a fragment can reach them
 * without looking up ids, and offers static factories that either inflate that layout or attach to
 * a view already inflated from it. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.fragment_singer_details, and every bind overload ends in ViewDataBinding.bind with
 * the same layout id. The data binding library picks the concrete subclass that fills the fields
 * from that id. The fields are set once in the constructor and never reassigned.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.ui.view.AppTextViewFont;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Abstract because instances come only from the library's lookup by layout id; the concrete
 * subclass finds the views and passes them up through the constructor.
 */
public abstract class FragmentSingerDetailsBinding extends ViewDataBinding {
  /**
   * Like every field here, marked NonNull on the expectation that the layout always contains a
   * view with the matching id.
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
  public final RelativeLayout viewCenterLayout;

  @NonNull
  public final CardView viewCoverCard;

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
  public final LinearLayout viewPlayBtn;

  /**
   * Typed only as View, so code that needs a more specific widget has to cast it itself.
   */
  @NonNull
  public final View viewRecyclerLayout;

  @NonNull
  public final ImageView viewSmallCoverImage;

  @NonNull
  public final RelativeLayout viewStatusBar;

  @NonNull
  public final AppTextViewFont viewTitleTv;

  protected FragmentSingerDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, ImageView backViewLayout, CollapsingToolbarLayout collapsingToolbarLayout,
      Toolbar toolbar, RelativeLayout viewCenterLayout, CardView viewCoverCard,
      ImageView viewCoverImage, LinearLayout viewHead, ImageView viewHeaderBtn,
      AppTextViewFont viewHeaderTitleTv, RelativeLayout viewLayout, ImageView viewLayoutBg,
      LinearLayout viewPlayBtn, View viewRecyclerLayout, ImageView viewSmallCoverImage,
      RelativeLayout viewStatusBar, AppTextViewFont viewTitleTv) {
    // _localFieldCount is the number of observable fields the binding tracks; it goes to
    // ViewDataBinding before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.backViewLayout = backViewLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.toolbar = toolbar;
    this.viewCenterLayout = viewCenterLayout;
    this.viewCoverCard = viewCoverCard;
    this.viewCoverImage = viewCoverImage;
    this.viewHead = viewHead;
    this.viewHeaderBtn = viewHeaderBtn;
    this.viewHeaderTitleTv = viewHeaderTitleTv;
    this.viewLayout = viewLayout;
    this.viewLayoutBg = viewLayoutBg;
    this.viewPlayBtn = viewPlayBtn;
    this.viewRecyclerLayout = viewRecyclerLayout;
    this.viewSmallCoverImage = viewSmallCoverImage;
    this.viewStatusBar = viewStatusBar;
    this.viewTitleTv = viewTitleTv;
  }

  /**
   * Uses the process-wide default binding component; root supplies layout params, and the inflated
   * view is added to root only when attachToRoot is true.
   */
  @NonNull
  public static FragmentSingerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSingerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Deprecated because the component is taken as a plain Object; inflateInternal inflates the
    // layout and returns the binding the library creates for it.
    return ViewDataBinding.<FragmentSingerDetailsBinding>inflateInternal(inflater, R.layout.fragment_singer_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSingerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root view gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSingerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSingerDetailsBinding>inflateInternal(inflater, R.layout.fragment_singer_details, null, false, component);
  }

  /**
   * The view must have been inflated from R.layout.fragment_singer_details, since the library
   * chooses the binding class by that layout.
   */
  public static FragmentSingerDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSingerDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning this binding type for the given layout id.
    return (FragmentSingerDetailsBinding)bind(component, view, R.layout.fragment_singer_details);
  }
}
