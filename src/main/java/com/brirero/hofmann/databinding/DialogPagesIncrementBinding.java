/*
 * Abstract data binding holder for the pages-increment dialog: yes and no buttons plus two text
 * views. Every inflate overload reaches ViewDataBinding.inflateInternal with
 * R.layout.dialog_pages_increment. Every bind overload maps an already inflated view through
 * ViewDataBinding.bind. Component-less variants pass DataBindingUtil.getDefaultComponent(), and a
 * subclass provides the located views through the protected constructor.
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

public abstract class DialogPagesIncrementBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final Button noButton;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final Button yesButton;

  /**
   * Stores each view once. The fields are final and public, so callers read them directly without
   * getters.
   */
  protected DialogPagesIncrementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView descriptionTextView, Button noButton, TextView textView3,
      Button yesButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionTextView = descriptionTextView;
    this.noButton = noButton;
    this.textView3 = textView3;
    this.yesButton = yesButton;
  }

  @NonNull
  public static DialogPagesIncrementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default component added, then forwarded to the explicit-component overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPagesIncrementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot keep their usual LayoutInflater meaning, and the rest is handled by
    // inflateInternal.
    return ViewDataBinding.<DialogPagesIncrementBinding>inflateInternal(inflater, R.layout.dialog_pages_increment, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPagesIncrementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: forwards to the two-argument overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPagesIncrementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation, so the root view has no parent layout parameters.
    return ViewDataBinding.<DialogPagesIncrementBinding>inflateInternal(inflater, R.layout.dialog_pages_increment, null, false, component);
  }

  @NonNull
  public static DialogPagesIncrementBinding bind(@NonNull View view) {
    // For a view that already exists, bound with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @Nullable
  public static DialogPagesIncrementBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the binding for R.layout.dialog_pages_increment being this type. A null
    // result passes through.
    return (DialogPagesIncrementBinding)bind(component, view, R.layout.dialog_pages_increment);
  }
}
