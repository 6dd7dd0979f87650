/*
 * Abstract data binding holder for the holidays dialog layout: a continue button, a download
 * button, a description text and an image. The inflate overloads differ only in parent, attachment
 * and component. Those without a component fill in DataBindingUtil.getDefaultComponent() and all
 * of them reach ViewDataBinding.inflateInternal with R.layout.dialog_holidays. The bind overloads
 * attach a binding to an existing view, and the protected constructor is how a subclass hands over
 * the located views.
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

public abstract class DialogHolidaysBinding extends ViewDataBinding {
  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final ImageView imageView11;

  /**
   * All four views must be supplied at construction because the public fields are final and cannot
   * be assigned later.
   */
  protected DialogHolidaysBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button continueButton, TextView descriptionTextView, Button downloadButton,
      ImageView imageView11) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.descriptionTextView = descriptionTextView;
    this.downloadButton = downloadButton;
    this.imageView11 = imageView11;
  }

  @NonNull
  public static DialogHolidaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Three-argument form: the default component is filled in before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogHolidaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root, and with false root only shapes its
    // layout parameters.
    return ViewDataBinding.<DialogHolidaysBinding>inflateInternal(inflater, R.layout.dialog_holidays, root, attachToRoot, component);
  }

  @NonNull
  public static DialogHolidaysBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, resolved through the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogHolidaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attachment: the view is returned detached.
    return ViewDataBinding.<DialogHolidaysBinding>inflateInternal(inflater, R.layout.dialog_holidays, null, false, component);
  }

  @NonNull
  public static DialogHolidaysBinding bind(@NonNull View view) {
    // Binds an existing view through the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @Nullable
  public static DialogHolidaysBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind for R.layout.dialog_holidays. The cast fails if the
    // view belongs to another layout's binding type.
    return (DialogHolidaysBinding)bind(component, view, R.layout.dialog_holidays);
  }
}
