/*
 * Exposes the page-count dialog's views. These are minus and plus image buttons, the count text,
 * the ConstraintLayout that groups them, a continue button, and two text views. The static
 * factories inflate R.layout.dialog_edit_num_pages or wrap a view that already exists. The
 * overloads that omit the component use DataBindingUtil's default one and forward to the
 * deprecated variants, which hand the layout id to ViewDataBinding.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class DialogEditNumPagesBinding extends ViewDataBinding {
  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageButton lessButton;

  @NonNull
  public final TextView numPagesTextView;

  @NonNull
  public final ConstraintLayout pagesLayout;

  @NonNull
  public final ImageButton plusButton;

  @NonNull
  public final TextView textView3;

  /**
   * The constructor is protected, so subclasses supply the seven views. Each view goes into its
   * final field by parameter name, so lessButton and plusButton must not be swapped by whoever
   * calls this.
   */
  protected DialogEditNumPagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button continueButton, TextView descriptionTextView, ImageButton lessButton,
      TextView numPagesTextView, ConstraintLayout pagesLayout, ImageButton plusButton,
      TextView textView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.descriptionTextView = descriptionTextView;
    this.lessButton = lessButton;
    this.numPagesTextView = numPagesTextView;
    this.pagesLayout = pagesLayout;
    this.plusButton = plusButton;
    this.textView3 = textView3;
  }

  @NonNull
  public static DialogEditNumPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is non-null, it shapes the root's layout params, and the root is added to it
    // only if attachToParent is true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEditNumPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogEditNumPagesBinding>inflateInternal(inflater, R.layout.dialog_edit_num_pages, parent, attachToParent, component);
  }

  @NonNull
  public static DialogEditNumPagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEditNumPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root comes back detached for the caller to place.
    return ViewDataBinding.<DialogEditNumPagesBinding>inflateInternal(inflater, R.layout.dialog_edit_num_pages, null, false, component);
  }

  public static DialogEditNumPagesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogEditNumPagesBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that already holds the dialog_edit_num_pages tree and casts the result to this
    // type.
    return (DialogEditNumPagesBinding)bind(component, view, R.layout.dialog_edit_num_pages);
  }
}
