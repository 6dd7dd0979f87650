/*
 * Abstract data binding holder for the general message dialog: accept and cancel buttons, an
 * image, and title and message text views. The static inflate methods all lead to
 * ViewDataBinding.inflateInternal for R.layout.dialog_message, and the bind methods wrap a view
 * inflated elsewhere. Where no component is passed, DataBindingUtil.getDefaultComponent() is used.
 * The located views reach the final fields only through the protected constructor called by a
 * subclass.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class DialogMessageBinding extends ViewDataBinding {
  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * The subclass must pass views in exactly this parameter order, because same-typed arguments,
   * such as the two buttons or the two text views, would be swapped silently if the order were
   * wrong.
   */
  protected DialogMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button acceptButton, Button cancelButton, ImageView imageView, TextView messageTextView,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptButton = acceptButton;
    this.cancelButton = cancelButton;
    this.imageView = imageView;
    this.messageTextView = messageTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component, then delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it, cast to this
    // type.
    return ViewDataBinding.<DialogMessageBinding>inflateInternal(inflater, R.layout.dialog_message, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The view is created with no parent, so it must be added to a container later.
    return ViewDataBinding.<DialogMessageBinding>inflateInternal(inflater, R.layout.dialog_message, null, false, component);
  }

  @NonNull
  public static DialogMessageBinding bind(@NonNull View view) {
    // Wraps an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @Nullable
  public static DialogMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // Lookup for R.layout.dialog_message. The result may be null, as the annotation states.
    return (DialogMessageBinding)bind(component, view, R.layout.dialog_message);
  }
}
