/*
 * Abstract data binding holder for the rate-us dialog: title and description text views plus rate
 * and dismiss buttons. The inflate overloads inflate R.layout.dialog_rate_us through
 * ViewDataBinding.inflateInternal. The bind overloads attach to an existing view. Overloads
 * lacking a component fill in DataBindingUtil.getDefaultComponent(), and the protected constructor
 * receives the views from a subclass.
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

public abstract class DialogRateUsBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final Button rateUsButton;

  @NonNull
  public final TextView titleTextView;

  /**
   * Called by a subclass once the views are found. _bindingComponent and _localFieldCount are
   * passed through to ViewDataBinding untouched.
   */
  protected DialogRateUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descriptionTextView, Button dismissButton, Button rateUsButton,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionTextView = descriptionTextView;
    this.dismissButton = dismissButton;
    this.rateUsButton = rateUsButton;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the view is not added to root, but root still decides its layout
    // parameters.
    return ViewDataBinding.<DialogRateUsBinding>inflateInternal(inflater, R.layout.dialog_rate_us, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest form: no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false attachment give a standalone view.
    return ViewDataBinding.<DialogRateUsBinding>inflateInternal(inflater, R.layout.dialog_rate_us, null, false, component);
  }

  @NonNull
  public static DialogRateUsBinding bind(@NonNull View view) {
    // Binds an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @Nullable
  public static DialogRateUsBinding bind(@NonNull View view, @Nullable Object component) {
    // Bound against R.layout.dialog_rate_us. Views from another layout make the cast fail.
    return (DialogRateUsBinding)bind(component, view, R.layout.dialog_rate_us);
  }
}
