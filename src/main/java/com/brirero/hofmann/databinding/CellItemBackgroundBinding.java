/*
 * Describes the cell_item_background layout as three views: the ConstraintLayout
 * backgroundConstraint, a LoaderImageView named backgroundImageView and the ImageView
 * selectedBackgroundView. Static inflate overloads build the layout through
 * ViewDataBinding.inflateInternal, and bind overloads attach to an existing view; both are keyed
 * by R.layout.cell_item_background. CellItemBackgroundBindingImpl supplies the concrete
 * constructor, which resolves these views and passes them here.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.LoaderImageView;

public abstract class CellItemBackgroundBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout backgroundConstraint;

  @NonNull
  public final LoaderImageView backgroundImageView;

  @NonNull
  public final ImageView selectedBackgroundView;

  /**
   * The subclass maps the views from the layout and passes them in the order of this signature,
   * with backgroundConstraint being the root view.
   */
  protected CellItemBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout backgroundConstraint, LoaderImageView backgroundImageView,
      ImageView selectedBackgroundView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundConstraint = backgroundConstraint;
    this.backgroundImageView = backgroundImageView;
    this.selectedBackgroundView = selectedBackgroundView;
  }

  @NonNull
  public static CellItemBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellItemBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the binding class that is created, so the type argument has to match
    // what R.layout.cell_item_background produces.
    return ViewDataBinding.<CellItemBackgroundBinding>inflateInternal(inflater, R.layout.cell_item_background, root, attachToRoot, component);
  }

  @NonNull
  public static CellItemBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellItemBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout params from a container until the caller
    // adds it.
    return ViewDataBinding.<CellItemBackgroundBinding>inflateInternal(inflater, R.layout.cell_item_background, null, false, component);
  }

  public static CellItemBackgroundBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellItemBackgroundBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base result to this type for a view inflated from cell_item_background.
    return (CellItemBackgroundBinding)bind(component, view, R.layout.cell_item_background);
  }
}
