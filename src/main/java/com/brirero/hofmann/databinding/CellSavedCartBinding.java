/*
 * Base holder for a cell_saved_cart layout whose root is a single TextView, exposed as
 * numSavedProducts. The four inflate overloads all finish in inflateInternal with
 * R.layout.cell_saved_cart. The two bind overloads finish in ViewDataBinding.bind with the same
 * id. The overloads without a component pass DataBindingUtil.getDefaultComponent(). The instance
 * returned is a subclass such as CellSavedCartBindingImpl, which supplies the TextView through the
 * protected constructor.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * View holder for R.layout.cell_saved_cart. The root is itself numSavedProducts, the title over the
 * saved products.
 */
public abstract class CellSavedCartBinding extends ViewDataBinding {
  @NonNull
  public final TextView numSavedProducts;

  /**
   * The local field count is passed through unchanged to the superclass; CellSavedCartBindingImpl
   * uses 0, so no observable fields are tracked.
   */
  protected CellSavedCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView numSavedProducts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.numSavedProducts = numSavedProducts;
  }

  @NonNull
  public static CellSavedCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters; when it is true, the new
    // view is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellSavedCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CellSavedCartBinding>inflateInternal(inflater, R.layout.cell_saved_cart, root, attachToRoot, component);
  }

  @NonNull
  public static CellSavedCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellSavedCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null and false give a detached view whose layout parameters are not taken from any parent.
    return ViewDataBinding.<CellSavedCartBinding>inflateInternal(inflater, R.layout.cell_saved_cart, null, false, component);
  }

  /**
   * The view must be the root of a cell_saved_cart layout.
   */
  public static CellSavedCartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellSavedCartBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws ClassCastException if the binding created for this view and layout id is not a
    // CellSavedCartBinding.
    return (CellSavedCartBinding)bind(component, view, R.layout.cell_saved_cart);
  }
}
