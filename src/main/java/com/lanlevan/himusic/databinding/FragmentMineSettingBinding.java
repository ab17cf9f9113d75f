/*
 * Gives typed access to the thirteen views of the fragment_mine_setting layout: the language,
 * style, update, rating and cache rows, their icons, and the version and cache text views. The
 * static inflate overloads create that layout through ViewDataBinding.inflateInternal, and the
 * bind overloads attach to a view tree that is already inflated. FragmentMineSettingBindingImpl,
 * the subclass in this document, looks the views up and passes them to the protected constructor,
 * which stores them in final fields. The short overloads fill the component argument with
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated forms.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.ui.view.AppTextViewFont;

public abstract class FragmentMineSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icStyle;

  @NonNull
  public final RelativeLayout itemCache;

  @NonNull
  public final LinearLayout itemLanguage;

  @NonNull
  public final RelativeLayout itemRating;

  @NonNull
  public final RelativeLayout itemStyle;

  @NonNull
  public final RelativeLayout itemUpdate;

  @NonNull
  public final AppTextViewFont tvNewVersion;

  @NonNull
  public final AppTextViewFont viewCurCacheTv;

  @NonNull
  public final AppTextViewFont viewCurVersionTv;

  @NonNull
  public final View viewHead;

  @NonNull
  public final ImageView viewIcCache;

  @NonNull
  public final ImageView viewIcRating;

  @NonNull
  public final ImageView viewIcUpdate;

  protected FragmentMineSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icStyle, RelativeLayout itemCache, LinearLayout itemLanguage,
      RelativeLayout itemRating, RelativeLayout itemStyle, RelativeLayout itemUpdate,
      AppTextViewFont tvNewVersion, AppTextViewFont viewCurCacheTv, AppTextViewFont viewCurVersionTv,
      View viewHead, ImageView viewIcCache, ImageView viewIcRating, ImageView viewIcUpdate) {
    // The superclass records the component, the root view and the number of observed fields. The
    // subclass passes 0 because this layout declares no observable data.
    super(_bindingComponent, _root, _localFieldCount);
    this.icStyle = icStyle;
    this.itemCache = itemCache;
    this.itemLanguage = itemLanguage;
    this.itemRating = itemRating;
    this.itemStyle = itemStyle;
    this.itemUpdate = itemUpdate;
    this.tvNewVersion = tvNewVersion;
    this.viewCurCacheTv = viewCurCacheTv;
    this.viewCurVersionTv = viewCurVersionTv;
    this.viewHead = viewHead;
    this.viewIcCache = viewIcCache;
    this.viewIcRating = viewIcRating;
    this.viewIcUpdate = viewIcUpdate;
  }

  @NonNull
  public static FragmentMineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root may be null. With attachToRoot false, the inflated tree is returned unattached, and
    // the caller or the fragment framework adds it to the hierarchy.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentMineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_mine_setting and returns the binding for its
    // root. The explicit type argument gives the result this class's type, so no cast is needed.
    return ViewDataBinding.<FragmentMineSettingBinding>inflateInternal(inflater, R.layout.fragment_mine_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like the three-argument form with a null parent and attachToRoot false, so the
    // returned root is not part of any hierarchy yet.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentMineSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMineSettingBinding>inflateInternal(inflater, R.layout.fragment_mine_setting, null, false, component);
  }

  /**
   * Meant for a view whose tree was already inflated from fragment_mine_setting. It resolves to
   * the deprecated two-argument form, using the default component.
   */
  public static FragmentMineSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentMineSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited static ViewDataBinding.bind(Object, View, int) returns the general
    // ViewDataBinding type, hence the cast to this class.
    return (FragmentMineSettingBinding)bind(component, view, R.layout.fragment_mine_setting);
  }
}
