/*
 * Gives typed, non-null access to the toolbar, title text and types list of the
 * activity_printing_type layout. Static inflate and bind overloads supply the library's default
 * component when none is given and delegate to the deprecated Object-typed overloads. Those
 * overloads inflate or bind by layout id, and the library builds the concrete subclass, which
 * passes each view to the protected constructor.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brirero.hofmann.R;

public abstract class ActivityPrintingTypeBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView typesRecyclerView;

  /**
   * Parameters are in alphabetical field order; the subclass must pass views in exactly this
   * order, or the casts it makes from its binding array fail.
   */
  protected ActivityPrintingTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleTextView, Toolbar toolbar, RecyclerView typesRecyclerView) {
    // _localFieldCount is how many observable fields the binding watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.typesRecyclerView = typesRecyclerView;
  }

  @NonNull
  public static ActivityPrintingTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree joins root; with false root only provides layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityPrintingTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_printing_type and casts the binding the library registered for that layout
    // id.
    return (ActivityPrintingTypeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_printing_type, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPrintingTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityPrintingTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityPrintingTypeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_printing_type, null, false, component);
  }

  @NonNull
  public static ActivityPrintingTypeBinding bind(@NonNull View view) {
    // Binds an existing tree inflated from activity_printing_type, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityPrintingTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolution goes by layout id, so view must come from activity_printing_type.
    return (ActivityPrintingTypeBinding)bind(component, view, R.layout.activity_printing_type);
  }
}
