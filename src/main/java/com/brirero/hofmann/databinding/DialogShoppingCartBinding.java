/*
 * Abstract data binding holder for the shopping-cart dialog: title and description text views and
 * two buttons named only by position, first and second. The inflate overloads reach
 * ViewDataBinding.inflateInternal with R.layout.dialog_shopping_cart, and the bind overloads wrap
 * a view inflated elsewhere. DataBindingUtil.getDefaultComponent() fills in where no component is
 * given, and a subclass passes the located views through the protected constructor.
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

public abstract class DialogShoppingCartBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextView titleTextView;

  /**
   * The buttons carry no meaning in their names, so callers must know which action each one stands
   * for. The constructor only stores them.
   */
  protected DialogShoppingCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descriptionTextView, Button firstButton, Button secondButton,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionTextView = descriptionTextView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static DialogShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component before forwarding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater rules, and inflateInternal returns the typed
    // binding.
    return ViewDataBinding.<DialogShoppingCartBinding>inflateInternal(inflater, R.layout.dialog_shopping_cart, root, attachToRoot, component);
  }

  @NonNull
  public static DialogShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated detached with no parent layout parameters.
    return ViewDataBinding.<DialogShoppingCartBinding>inflateInternal(inflater, R.layout.dialog_shopping_cart, null, false, component);
  }

  @NonNull
  public static DialogShoppingCartBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @Nullable
  public static DialogShoppingCartBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only for views of R.layout.dialog_shopping_cart. Otherwise the cast fails, or the
    // result is null.
    return (DialogShoppingCartBinding)bind(component, view, R.layout.dialog_shopping_cart);
  }
}
