/*
 * Gives typed access to the five views of fragment_mine_feedback: a head view, a title, two
 * EditTexts for a suggestion and a contact, and a confirm text. It also provides static inflate
 * and bind entry points. Overloads without a component fill in DataBindingUtil's default
 * component, and the ones with a component call ViewDataBinding with this layout's id. The
 * concrete subclass sets every field once through the constructor.
 */
package com.lanlevan.himusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlevan.himusic.R;
import com.lanlevan.himusic.view.ui.view.AppTextViewFont;

public abstract class FragmentMineFeedbackBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContact;

  @NonNull
  public final EditText etSuggestion;

  @NonNull
  public final AppTextViewFont tvConfirm;

  @NonNull
  public final AppTextViewFont tvTitle;

  @NonNull
  public final View viewHead;

  /**
   * Parameters are matched by position in the subclass. etContact and etSuggestion are both
   * EditTexts, and tvConfirm and tvTitle are both AppTextViewFonts, so a reordering would swap
   * them without a compile error.
   */
  protected FragmentMineFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etContact, EditText etSuggestion, AppTextViewFont tvConfirm, AppTextViewFont tvTitle,
      View viewHead) {
    // The subclass passes 0 here because no fields are observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.etContact = etContact;
    this.etSuggestion = etSuggestion;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
    this.viewHead = viewHead;
  }

  @NonNull
  public static FragmentMineFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only supplies layout params for the inflated root.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates R.layout.fragment_mine_feedback and returns its binding.
    return ViewDataBinding.<FragmentMineFeedbackBinding>inflateInternal(inflater, R.layout.fragment_mine_feedback, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentMineFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means no container and no layout params from one.
    return ViewDataBinding.<FragmentMineFeedbackBinding>inflateInternal(inflater, R.layout.fragment_mine_feedback, null, false, component);
  }

  public static FragmentMineFeedbackBinding bind(@NonNull View view) {
    // Gets the binding for a view already inflated from fragment_mine_feedback, without inflating
    // again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // Lookup is by layout id. The cast holds only when the view came from this layout.
    return (FragmentMineFeedbackBinding)bind(component, view, R.layout.fragment_mine_feedback);
  }
}
