/*
 * Holds the views of the cell_increment layout, a Button named incrementButton and the
 * ConstraintLayout incrementConstraint. The binding can be created in two ways: by inflating the
 * layout, or by binding a view inflated earlier. The short overloads add DataBindingUtil's default
 * component and pass to the deprecated ones, which call ViewDataBinding.inflateInternal or bind
 * with R.layout.cell_increment.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class CellIncrementBinding extends ViewDataBinding {
  @NonNull
  public final Button incrementButton;

  @NonNull
  public final ConstraintLayout incrementConstraint;

  /**
   * The concrete binding calls this once it has mapped the layout's views; the base constructor
   * runs first, then the two final fields are assigned.
   */
  protected CellIncrementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button incrementButton, ConstraintLayout incrementConstraint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.incrementButton = incrementButton;
    this.incrementConstraint = incrementConstraint;
  }

  @NonNull
  public static CellIncrementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellIncrementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Only attachToRoot decides whether the new hierarchy is added to root. root may be null, and
    // then no layout params are applied.
    return ViewDataBinding.<CellIncrementBinding>inflateInternal(inflater, R.layout.cell_increment, root, attachToRoot, component);
  }

  @NonNull
  public static CellIncrementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellIncrementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // For callers that attach the returned root view themselves.
    return ViewDataBinding.<CellIncrementBinding>inflateInternal(inflater, R.layout.cell_increment, null, false, component);
  }

  public static CellIncrementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellIncrementBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view whose layout is cell_increment, since that layout id selects the
    // binding that is returned and cast.
    return (CellIncrementBinding)bind(component, view, R.layout.cell_increment);
  }
}
