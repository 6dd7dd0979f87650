/*
 * Abstract data binding holder for the empty shopping-cart layout: a ConstraintLayout container,
 * an image and two text views. Unlike the dialog holders, it exposes its container as a field,
 * emptyCartConstraint. The inflate overloads end in ViewDataBinding.inflateInternal for
 * R.layout.empty_shopping_cart, and the bind overloads wrap an existing view. Those lacking a
 * component use DataBindingUtil.getDefaultComponent(), and a subclass supplies the views through
 * the protected constructor.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class EmptyShoppingCartBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout emptyCartConstraint;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  /**
   * All four views are stored as final fields, including the container, so callers can reach the
   * container directly, for example to change its visibility.
   */
  protected EmptyShoppingCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout emptyCartConstraint, ImageView imageView15, TextView textView19,
      TextView textView20) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyCartConstraint = emptyCartConstraint;
    this.imageView15 = imageView15;
    this.textView19 = textView19;
    this.textView20 = textView20;
  }

  @NonNull
  public static EmptyShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is inserted, then control passes to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmptyShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This overload can add the inflated view to root when attachToRoot is true.
    return ViewDataBinding.<EmptyShoppingCartBinding>inflateInternal(inflater, R.layout.empty_shopping_cart, root, attachToRoot, component);
  }

  @NonNull
  public static EmptyShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless overload using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EmptyShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment: the caller must place the returned view.
    return ViewDataBinding.<EmptyShoppingCartBinding>inflateInternal(inflater, R.layout.empty_shopping_cart, null, false, component);
  }

  @NonNull
  public static EmptyShoppingCartBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, bound with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @Nullable
  public static EmptyShoppingCartBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds against R.layout.empty_shopping_cart and casts. A view from another layout makes the
    // cast fail.
    return (EmptyShoppingCartBinding)bind(component, view, R.layout.empty_shopping_cart);
  }
}
