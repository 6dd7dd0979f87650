/*
 * Exposes eight views of the activity_border_selection layout as final fields: two
 * ConstraintLayouts, two ImageViews, two Buttons, a title TextView and a Toolbar. The static
 * inflate methods create the tree from that layout, and the bind methods wrap an existing one.
 * Both hand off to ViewDataBinding, whose concrete subclass finds the views and passes them to the
 * protected constructor. Overloads without a component argument use DataBindingUtil's default
 * component.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class ActivityBorderSelectionBinding extends ViewDataBinding {
  /**
   * This and constraintLayout2 are separate views of the same type, told apart only by field name.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final Button noBorderButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button whiteBorderButton;

  /**
   * Parameters follow alphabetical field order, so constraintLayout comes before constraintLayout2
   * and whiteBorderButton comes last; each field is set once here.
   */
  protected ActivityBorderSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2,
      ImageView imageView5, ImageView imageView6, Button noBorderButton, TextView titleTextView,
      Toolbar toolbar, Button whiteBorderButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.noBorderButton = noBorderButton;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.whiteBorderButton = whiteBorderButton;
  }

  @NonNull
  public static ActivityBorderSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // root provides the new tree's layout parameters; with attachToRoot true the tree is also
    // added under root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBorderSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBorderSelectionBinding>inflateInternal(inflater, R.layout.activity_border_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBorderSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBorderSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false returns a detached tree with no parent layout parameters.
    return ViewDataBinding.<ActivityBorderSelectionBinding>inflateInternal(inflater, R.layout.activity_border_selection, null, false, component);
  }

  /**
   * Wraps a tree that already exists; the view should be the root of one inflated from
   * activity_border_selection.
   */
  public static ActivityBorderSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBorderSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a plain ViewDataBinding, narrowed to this type by the cast.
    return (ActivityBorderSelectionBinding)bind(component, view, R.layout.activity_border_selection);
  }
}
