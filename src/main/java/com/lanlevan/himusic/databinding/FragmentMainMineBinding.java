/*
 * Gives typed access to the seven views of fragment_main_mine: the status bar, a top bar with
 * icon, title, theme and setting buttons, and a recycler list. It also has static inflate and bind
 * entry points. Overloads without a component fill in DataBindingUtil's default component. The
 * overloads with a component call ViewDataBinding with this layout's id. The concrete subclass
 * sets every field once through the constructor.
 */
package com.lanlevan.himusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.custom.AppRecyclerView;
import com.lanlevan.himusic.view.ui.view.AppTextViewFont;

public abstract class FragmentMainMineBinding extends ViewDataBinding {
  @NonNull
  public final AppRecyclerView viewRecyclerView;

  @NonNull
  public final ImageView viewSettingBtn;

  @NonNull
  public final RelativeLayout viewStatusBar;

  @NonNull
  public final ImageView viewThemeBtn;

  @NonNull
  public final ImageView viewTopIcon;

  @NonNull
  public final RelativeLayout viewTopLayout;

  @NonNull
  public final AppTextViewFont viewTopText;

  /**
   * The subclass passes views by position, so this parameter order must match the constructor call
   * there. viewSettingBtn, viewThemeBtn and viewTopIcon are all ImageViews, so a mismatch would
   * still compile.
   */
  protected FragmentMainMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppRecyclerView viewRecyclerView, ImageView viewSettingBtn, RelativeLayout viewStatusBar,
      ImageView viewThemeBtn, ImageView viewTopIcon, RelativeLayout viewTopLayout,
      AppTextViewFont viewTopText) {
    // _localFieldCount is the number of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.viewRecyclerView = viewRecyclerView;
    this.viewSettingBtn = viewSettingBtn;
    this.viewStatusBar = viewStatusBar;
    this.viewThemeBtn = viewThemeBtn;
    this.viewTopIcon = viewTopIcon;
    this.viewTopLayout = viewTopLayout;
    this.viewTopText = viewTopText;
  }

  @NonNull
  public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, parent still supplies layout params for the new root.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflation and binding go through the layout id R.layout.fragment_main_mine. The type
    // argument only sets the return type.
    return ViewDataBinding.<FragmentMainMineBinding>inflateInternal(inflater, R.layout.fragment_main_mine, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToParent false, so the root is left unattached.
    return ViewDataBinding.<FragmentMainMineBinding>inflateInternal(inflater, R.layout.fragment_main_mine, null, false, component);
  }

  public static FragmentMainMineBinding bind(@NonNull View view) {
    // Use this on a view already inflated from fragment_main_mine to get its binding without
    // inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainMineBinding bind(@NonNull View view, @Nullable Object component) {
    // Looked up by layout id. The cast succeeds only for views from this layout.
    return (FragmentMainMineBinding)bind(component, view, R.layout.fragment_main_mine);
  }
}
