/*
 * Offers the cancel and delete buttons and three text views (title, description and
 * pages-to-delete) of the delete-pages dialog as final fields. Callers get an instance from the
 * static factories, either by inflating R.layout.dialog_delete_pages or by wrapping an existing
 * view. The non-deprecated overloads fill in DataBindingUtil's default component and call the
 * deprecated forms, which delegate to ViewDataBinding with this layout id.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class DialogDeletePagesBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView pagesToDeleteTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Protected, so only subclasses build instances. The five views are stored in the same order the
   * parameters list them.
   */
  protected DialogDeletePagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelButton, Button deleteButton, TextView descriptionTextView,
      TextView pagesToDeleteTextView, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.descriptionTextView = descriptionTextView;
    this.pagesToDeleteTextView = pagesToDeleteTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static DialogDeletePagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if present, provides layout params, and attachToParent controls whether the root is
    // added to it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDeletePagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogDeletePagesBinding>inflateInternal(inflater, R.layout.dialog_delete_pages, parent, attachToParent, component);
  }

  @NonNull
  public static DialogDeletePagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDeletePagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller is responsible for placing the root view.
    return ViewDataBinding.<DialogDeletePagesBinding>inflateInternal(inflater, R.layout.dialog_delete_pages, null, false, component);
  }

  public static DialogDeletePagesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDeletePagesBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses an already inflated delete-pages view rather than inflating again. The cast result is
    // returned.
    return (DialogDeletePagesBinding)bind(component, view, R.layout.dialog_delete_pages);
  }
}
