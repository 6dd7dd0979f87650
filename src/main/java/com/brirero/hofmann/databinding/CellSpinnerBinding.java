package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * The cell_spinner layout exposes no child views by id, so this binding has no view fields. The
 * layout is reached only through getRoot().
 */
public abstract class CellSpinnerBinding extends ViewDataBinding {
  /**
   * Zero local fields are passed up by the subclass since nothing is observed.
   */
  protected CellSpinnerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CellSpinnerBinding inflate(LayoutInflater inflater, ViewGroup root,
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
  public static CellSpinnerBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params.
    return ViewDataBinding.<CellSpinnerBinding>inflateInternal(inflater, R.layout.cell_spinner, root, attachToRoot, component);
  }

  @NonNull
  public static CellSpinnerBinding inflate(LayoutInflater inflater) {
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
  public static CellSpinnerBinding inflate(LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, for use where the caller adds the row itself.
    return ViewDataBinding.<CellSpinnerBinding>inflateInternal(inflater, R.layout.cell_spinner, null, false, component);
  }

  public static CellSpinnerBinding bind(@NonNull View view) {
    // The view must be the root of an inflated cell_spinner layout.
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
  public static CellSpinnerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on cell_spinner resolving to this binding type.
    return (CellSpinnerBinding)bind(component, view, R.layout.cell_spinner);
  }
}
