/*
 * Exposes the twenty views of the fragment_search layout as public final fields, and keeps a
 * bindable SearchViewModel reference. The twenty views include a DslTabLayout with six
 * AppTextViewFont tabs, a ViewPager, a ViewSwitcher, two TagFlowLayouts and an AppRecyclerView.
 * Static inflate and bind factories create the binding. Those without a component argument fetch
 * DataBindingUtil's default component and delegate to the overloads that pass
 * R.layout.fragment_search to ViewDataBinding.inflateInternal or ViewDataBinding.bind. The
 * subclass supplies the views through the protected constructor and decides, in setViewModel, how
 * the model is stored.
 */
package com.lanlevan.himusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.custom.AppRecyclerView;
import com.lanlevan.himusic.view.custom.dsltablayout.tablayout.DslTabLayout;
import com.lanlevan.himusic.view.model.SearchViewModel;
import com.lanlevan.himusic.view.ui.view.AppTextViewFont;
import com.zhy.view.flowlayout.TagFlowLayout;

public abstract class FragmentSearchBinding extends ViewDataBinding {
  @NonNull
  public final AppTextViewFont tabAlbum;

  @NonNull
  public final DslTabLayout tabLayout;

  @NonNull
  public final AppTextViewFont tabMp3;

  @NonNull
  public final AppTextViewFont tabMusic;

  @NonNull
  public final AppTextViewFont tabPlaylist;

  @NonNull
  public final AppTextViewFont tabSinger;

  @NonNull
  public final AppTextViewFont tabVideo;

  @NonNull
  public final AppTextViewFont viewCancelBtn;

  @NonNull
  public final ImageButton viewDelectHistoryBtn;

  @NonNull
  public final ViewSwitcher viewFastSearch;

  @NonNull
  public final View viewLine;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final RelativeLayout viewResultLayout;

  @NonNull
  public final AppRecyclerView viewRvSearch;

  @NonNull
  public final RelativeLayout viewSearch;

  @NonNull
  public final TagFlowLayout viewSearchHistoryFlowlayout;

  @NonNull
  public final RelativeLayout viewSearchHistoryLayout;

  @NonNull
  public final TagFlowLayout viewSearchHotFlowlayout;

  @NonNull
  public final LinearLayout viewSearchHotLayout;

  @NonNull
  public final View viewSearchLayout;

  /**
   * Null until setViewModel is called; written only through the subclass's setViewModel and read
   * back by getViewModel.
   */
  @Bindable
  protected SearchViewModel mViewModel;

  /**
   * The twenty view parameters follow alphabetical order of field name (tabAlbum first,
   * viewSearchLayout last), not layout order, so the subclass must pass each view to the matching
   * position.
   */
  protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppTextViewFont tabAlbum, DslTabLayout tabLayout, AppTextViewFont tabMp3,
      AppTextViewFont tabMusic, AppTextViewFont tabPlaylist, AppTextViewFont tabSinger,
      AppTextViewFont tabVideo, AppTextViewFont viewCancelBtn, ImageButton viewDelectHistoryBtn,
      ViewSwitcher viewFastSearch, View viewLine, ViewPager viewPager,
      RelativeLayout viewResultLayout, AppRecyclerView viewRvSearch, RelativeLayout viewSearch,
      TagFlowLayout viewSearchHistoryFlowlayout, RelativeLayout viewSearchHistoryLayout,
      TagFlowLayout viewSearchHotFlowlayout, LinearLayout viewSearchHotLayout, View viewSearchLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabAlbum = tabAlbum;
    this.tabLayout = tabLayout;
    this.tabMp3 = tabMp3;
    this.tabMusic = tabMusic;
    this.tabPlaylist = tabPlaylist;
    this.tabSinger = tabSinger;
    this.tabVideo = tabVideo;
    this.viewCancelBtn = viewCancelBtn;
    this.viewDelectHistoryBtn = viewDelectHistoryBtn;
    this.viewFastSearch = viewFastSearch;
    this.viewLine = viewLine;
    this.viewPager = viewPager;
    this.viewResultLayout = viewResultLayout;
    this.viewRvSearch = viewRvSearch;
    this.viewSearch = viewSearch;
    this.viewSearchHistoryFlowlayout = viewSearchHistoryFlowlayout;
    this.viewSearchHistoryLayout = viewSearchHistoryLayout;
    this.viewSearchHotFlowlayout = viewSearchHotFlowlayout;
    this.viewSearchHotLayout = viewSearchHotLayout;
    this.viewSearchLayout = viewSearchLayout;
  }

  /**
   * Abstract, so the concrete class decides whether setting the model marks the binding dirty.
   */
  public abstract void setViewModel(@Nullable SearchViewModel viewModel);

  @Nullable
  public SearchViewModel getViewModel() {
    // Returns whatever setViewModel last stored, which is null if it was never called or was
    // called with null.
    return mViewModel;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new view to root; false only uses a non-null root for layout
    // parameters.
    return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached; the caller must add the root view itself.
    return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, null, false, component);
  }

  /**
   * Uses DataBindingUtil's default component; the overload below does the actual lookup.
   */
  public static FragmentSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for this layout id being a FragmentSearchBinding.
    return (FragmentSearchBinding)bind(component, view, R.layout.fragment_search);
  }
}
