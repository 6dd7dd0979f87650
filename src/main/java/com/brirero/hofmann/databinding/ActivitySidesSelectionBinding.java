/*
 * Declares the typed view fields for the sides-selection layout and the static ways to get an
 * instance: the inflate overloads load the layout through ViewDataBinding.inflateInternal, and the
 * bind overloads wrap a view already inflated from it. Each convenience overload only fills in
 * DataBindingUtil's default component and forwards to its deprecated counterpart, which does the
 * work. The concrete subclass supplies the views to the protected constructor.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * Typed handles to the three views of activity_sides_selection. Each is final, marked non-null, and
 * assigned once in the constructor.
 */
public abstract class ActivitySidesSelectionBinding extends ViewDataBinding {
  @NonNull
  public final Button doubleSideButton;

  @NonNull
  public final Button oneSideButton;

  @NonNull
  public final Toolbar toolbar;


  /**
   * Fields are assigned in parameter order after the superclass records the root and field count;
   * the subclass passes 0 fields.
   */
  protected ActivitySidesSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button doubleSideButton, Button oneSideButton, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.doubleSideButton = doubleSideButton;
    this.oneSideButton = oneSideButton;
    this.toolbar = toolbar;
  }

  /**
   * Inflates activity_sides_selection with the default component. With attachToRoot false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static ActivitySidesSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySidesSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySidesSelectionBinding>inflateInternal(inflater, R.layout.activity_sides_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySidesSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the two-argument overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySidesSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySidesSelectionBinding>inflateInternal(inflater, R.layout.activity_sides_selection, null, false, component);
  }

  /**
   * Passes the layout id along with the view, so the lookup is made against
   * activity_sides_selection.
   */
  public static ActivitySidesSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySidesSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding returned for the layout id to this type.
    return (ActivitySidesSelectionBinding)bind(component, view, R.layout.activity_sides_selection);
  }
}
