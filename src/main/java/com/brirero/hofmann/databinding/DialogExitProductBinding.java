/*
 * Abstract data binding holder for the exit-product dialog layout, exposing two text views and the
 * save and discard buttons as final fields. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.dialog_exit_product. The bind overloads wrap a
 * view that is already inflated. Overloads without a component argument substitute
 * DataBindingUtil.getDefaultComponent(), and a subclass supplies the views through the protected
 * constructor.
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

public abstract class DialogExitProductBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final Button discardButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView textView3;

  /**
   * The views arrive already located by the subclass and are stored in final fields, so they stay
   * fixed for the life of the binding. _localFieldCount goes straight to ViewDataBinding.
   */
  protected DialogExitProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descriptionTextView, Button discardButton, Button saveButton, TextView textView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionTextView = descriptionTextView;
    this.discardButton = discardButton;
    this.saveButton = saveButton;
    this.textView3 = textView3;
  }

  @NonNull
  public static DialogExitProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the inflated view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogExitProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic type argument fixes the return type. The actual object comes from the binding
    // registered for this layout id.
    return ViewDataBinding.<DialogExitProductBinding>inflateInternal(inflater, R.layout.dialog_exit_product, root, attachToRoot, component);
  }

  @NonNull
  public static DialogExitProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component instead of an explicit one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogExitProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attachment, so the root view gets no parent layout parameters.
    return ViewDataBinding.<DialogExitProductBinding>inflateInternal(inflater, R.layout.dialog_exit_product, null, false, component);
  }

  @NonNull
  public static DialogExitProductBinding bind(@NonNull View view) {
    // Use this for a view inflated elsewhere from the same layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @Nullable
  public static DialogExitProductBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the binding found for this layout is of this type. The annotation
    // allows a null result.
    return (DialogExitProductBinding)bind(component, view, R.layout.dialog_exit_product);
  }
}
