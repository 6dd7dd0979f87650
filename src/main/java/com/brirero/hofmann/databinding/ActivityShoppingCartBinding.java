/*
 * Gives typed access to the views of the shopping cart layout, plus static entry points that
 * inflate that layout or bind to an already inflated view. The overloads without a component fetch
 * DataBindingUtil's default component and forward to the deprecated overloads. Those pass
 * R.layout.activity_shopping_cart to ViewDataBinding.inflateInternal or to the inherited bind.
 * ActivityShoppingCartBindingImpl resolves the views and hands them to the protected constructor.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import com.brirero.hofmann.R;

/**
 * Typed handles to the eight views of activity_shopping_cart. Each is final, marked non-null, and
 * assigned once in the constructor.
 */
public abstract class ActivityShoppingCartBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout2;

  @NonNull
  public final ConstraintLayout cartTextsConstraint;

  /**
   * This holds the binding of the included empty_shopping_cart layout rather than a View, so its
   * own views are reached through it.
   */
  @NonNull
  public final EmptyShoppingCartBinding emptyShoppingCart;

  @NonNull
  public final Button orderButton;

  @NonNull
  public final RecyclerView shoppingCartRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalPriceTextView;

  @NonNull
  public final TextView totalProductsTextView;


  /**
   * The subclass must pass the views in this parameter order.
   */
  protected ActivityShoppingCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout2, ConstraintLayout cartTextsConstraint,
      EmptyShoppingCartBinding emptyShoppingCart, Button orderButton,
      RecyclerView shoppingCartRecyclerView, Toolbar toolbar, TextView totalPriceTextView,
      TextView totalProductsTextView) {
    // The superclass is set up before any view field is stored. ActivityShoppingCartBindingImpl
    // passes 0 for _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout2 = appBarLayout2;
    this.cartTextsConstraint = cartTextsConstraint;
    this.emptyShoppingCart = emptyShoppingCart;
    this.orderButton = orderButton;
    this.shoppingCartRecyclerView = shoppingCartRecyclerView;
    this.toolbar = toolbar;
    this.totalPriceTextView = totalPriceTextView;
    this.totalProductsTextView = totalProductsTextView;
  }

  /**
   * Inflates activity_shopping_cart with the default component. With attachToRoot false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static ActivityShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the return type, so the binding that inflateInternal builds for this
    // layout comes back as ActivityShoppingCartBinding without a cast at the call site.
    return ViewDataBinding.<ActivityShoppingCartBinding>inflateInternal(inflater, R.layout.activity_shopping_cart, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout parameters come from whatever container the root is later
   * added to.
   */
  @NonNull
  public static ActivityShoppingCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShoppingCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the inflated tree detached from any parent.
    return ViewDataBinding.<ActivityShoppingCartBinding>inflateInternal(inflater, R.layout.activity_shopping_cart, null, false, component);
  }

  public static ActivityShoppingCartBinding bind(@NonNull View view) {
    // The view should come from activity_shopping_cart, because the deprecated overload looks it
    // up under that layout id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShoppingCartBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns ViewDataBinding, so the cast narrows it to this type.
    return (ActivityShoppingCartBinding)bind(component, view, R.layout.activity_shopping_cart);
  }
}
