/*
 * Declares the binding for the fragment_user layout. It holds direct references to the link rows,
 * to the favorite and history thumbnail and count views, and to the user name and photo views,
 * plus the UserViewModel the layout binds to. A concrete subclass supplies the views through the
 * constructor and implements setViewModel. The static inflate and bind methods pass
 * R.layout.fragment_user to the ViewDataBinding helpers, which return the instance. Callers get an
 * instance from inflate or bind, then call setViewModel so the bound views can be filled.
 */
package com.prinodor.lanlevan.mp3downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinodor.lanlevan.mp3downloader.R;
import com.prinodor.lanlevan.mp3downloader.viewmodel.UserViewModel;
import com.prinodor.lanlevan.mp3downloader.views.MediumBoldTextView;

public abstract class FragmentUserBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor, so a binding keeps the same view
   * objects for its whole life.
   */
  @NonNull
  public final View btnAboutLink;

  @NonNull
  public final LinearLayout btnFavoriteLink;

  @NonNull
  public final View btnFeedbackLink;

  @NonNull
  public final LinearLayout btnHistoryLink;

  @NonNull
  public final View btnImportLink;

  @NonNull
  public final LinearLayout btnLoginLink;

  @NonNull
  public final View btnNoAdLink;

  @NonNull
  public final View btnSettingsLink;

  /**
   * These are three thumbnail slots for the favorite list. The implementation fills them from list
   * positions 0, 1 and 2, and puts the formatted favorite count into favoriteTrackNum.
   */
  @NonNull
  public final ImageView favoriteIcon1;

  @NonNull
  public final ImageView favoriteIcon2;

  @NonNull
  public final ImageView favoriteIcon3;

  @NonNull
  public final TextView favoriteTrackNum;

  /**
   * These are the history counterparts of the favorite icons and count, filled the same way from
   * the history list and count.
   */
  @NonNull
  public final ImageView historyIcon1;

  @NonNull
  public final ImageView historyIcon2;

  @NonNull
  public final ImageView historyIcon3;

  @NonNull
  public final TextView historyTrackNum;

  @NonNull
  public final MediumBoldTextView tvUserName;

  @NonNull
  public final ImageView userImagePhoto;

  @NonNull
  public final TextView userTextPhoto;

  /**
   * Backing field for getViewModel. The implementation's setViewModel writes it, and it is null
   * until that method is first called.
   */
  @Bindable
  protected UserViewModel mViewModel;

  /**
   * _localFieldCount is how many observable sources the base class tracks. The implementation
   * passes 4, one for each LiveData it reads from the view model.
   */
  protected FragmentUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View btnAboutLink, LinearLayout btnFavoriteLink, View btnFeedbackLink,
      LinearLayout btnHistoryLink, View btnImportLink, LinearLayout btnLoginLink,
      View btnNoAdLink, View btnSettingsLink, ImageView favoriteIcon1, ImageView favoriteIcon2,
      ImageView favoriteIcon3, TextView favoriteTrackNum, ImageView historyIcon1,
      ImageView historyIcon2, ImageView historyIcon3, TextView historyTrackNum,
      MediumBoldTextView tvUserName, ImageView userImagePhoto, TextView userTextPhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAboutLink = btnAboutLink;
    this.btnFavoriteLink = btnFavoriteLink;
    this.btnFeedbackLink = btnFeedbackLink;
    this.btnHistoryLink = btnHistoryLink;
    this.btnImportLink = btnImportLink;
    this.btnLoginLink = btnLoginLink;
    this.btnNoAdLink = btnNoAdLink;
    this.btnSettingsLink = btnSettingsLink;
    this.favoriteIcon1 = favoriteIcon1;
    this.favoriteIcon2 = favoriteIcon2;
    this.favoriteIcon3 = favoriteIcon3;
    this.favoriteTrackNum = favoriteTrackNum;
    this.historyIcon1 = historyIcon1;
    this.historyIcon2 = historyIcon2;
    this.historyIcon3 = historyIcon3;
    this.historyTrackNum = historyTrackNum;
    this.tvUserName = tvUserName;
    this.userImagePhoto = userImagePhoto;
    this.userTextPhoto = userTextPhoto;
  }

  public abstract void setViewModel(@Nullable UserViewModel viewModel);

  @Nullable
  public UserViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component. When attachToRoot is false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserBinding>inflateInternal(inflater, R.layout.fragment_user, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUserBinding>inflateInternal(inflater, R.layout.fragment_user, null, false, component);
  }

  /**
   * The view is expected to be the root inflated from fragment_user, because the lookup is keyed
   * on that layout id.
   */
  @NonNull
  public static FragmentUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentUserBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentUserBinding)bind(component, view, R.layout.fragment_user);
  }
}
