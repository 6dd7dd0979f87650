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
 * Holds the three id'd TextViews of the cell_size layout.
 */
public abstract class CellSizeBinding extends ViewDataBinding {
  @NonNull
  public final TextView discountedPriceTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView sizeTextView;

  /**
   * All three parameters are TextViews, so argument order alone decides which one becomes the
   * discounted price, the price or the size. A swap compiles silently.
   */
  protected CellSizeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView discountedPriceTextView, TextView priceTextView, TextView sizeTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discountedPriceTextView = discountedPriceTextView;
    this.priceTextView = priceTextView;
    this.sizeTextView = sizeTextView;
  }

  @NonNull
  public static CellSizeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * <p><b>This method is deprecated!</b><ul>
   * <li>Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.</li>
   * </ul>
   */
  @NonNull
  @Deprecated
  public static CellSizeBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params for the inflated root.
    return ViewDataBinding.<CellSizeBinding>inflateInternal(inflater, R.layout.cell_size, root, attachToRoot, component);
  }

  @NonNull
  public static CellSizeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * <p><b>This method is deprecated!</b><ul>
   * <li>Use {@link #inflate(LayoutInflater)} instead.</li>
   * </ul>
   */
  @NonNull
  @Deprecated
  public static CellSizeBinding inflate(LayoutInflater inflater, @Nullable Object component) {
    // No parent: the returned root is detached and must be added by the caller.
    return ViewDataBinding.<CellSizeBinding>inflateInternal(inflater, R.layout.cell_size, null, false, component);
  }

  public static CellSizeBinding bind(@NonNull View view) {
    // The view must be the root of an inflated cell_size layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * <p><b>This method is deprecated!</b><ul>
   * <li>Use {@link #bind(View)} instead.</li>
   * </ul>
   */
  @Deprecated
  public static CellSizeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on cell_size resolving to this binding type.
    return (CellSizeBinding)bind(component, view, R.layout.cell_size);
  }
}
