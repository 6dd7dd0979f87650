/*
 * Gives typed, non-null access to the views of the activity_print_configuration layout: the
 * toolbar and title, three spinners named for size, border and prints finish, several text views,
 * a scroll view and a continue button. Callers get an instance only through the static factories.
 * The overloads without a component supply the library's default and delegate to the deprecated
 * Object-typed overloads. Those overloads inflate or bind by layout id, and the library creates
 * the concrete subclass that resolves every view.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * The layout's root view has no field here; callers reach it through getRoot().
 */
public abstract class ActivityPrintConfigurationBinding extends ViewDataBinding {
  @NonNull
  public final Spinner borderSpinner;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final Spinner printsFinishSpinner;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final Spinner sizeSpinner;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters follow alphabetical field order. The subclass fills each one from a fixed index in
   * its bindings array, so a reordered list must be matched there, or two spinners or two text
   * views could silently swap.
   */
  protected ActivityPrintConfigurationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Spinner borderSpinner, Button continueButton,
      Spinner printsFinishSpinner, ScrollView scrollView2, Spinner sizeSpinner, TextView textView11,
      TextView textView7, TextView textView8, TextView textViewDescription, TextView titleTextView,
      Toolbar toolbar) {
    // _localFieldCount counts watched observable fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.borderSpinner = borderSpinner;
    this.continueButton = continueButton;
    this.printsFinishSpinner = printsFinishSpinner;
    this.scrollView2 = scrollView2;
    this.sizeSpinner = sizeSpinner;
    this.textView11 = textView11;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textViewDescription = textViewDescription;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityPrintConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: true adds the tree to root, false only borrows root's
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityPrintConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_print_configuration and returns the binding registered for
    // that layout id; the cast depends on that pairing.
    return (ActivityPrintConfigurationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_print_configuration, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPrintConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and not attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityPrintConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityPrintConfigurationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_print_configuration, null, false, component);
  }

  @NonNull
  public static ActivityPrintConfigurationBinding bind(@NonNull View view) {
    // For a view tree already inflated from activity_print_configuration, for example after
    // setContentView.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityPrintConfigurationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The binding is resolved from the layout id, so view must come from
    // activity_print_configuration for this cast to hold.
    return (ActivityPrintConfigurationBinding)bind(component, view, R.layout.activity_print_configuration);
  }
}
