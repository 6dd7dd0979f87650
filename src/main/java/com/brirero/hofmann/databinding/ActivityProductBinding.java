/*
 * Holds the five ID-bearing views of the activity_product layout as public final fields. Static
 * factories inflate that layout or bind an already inflated root. The overloads without a
 * component fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated
 * Object-typed overloads. Those call into ViewDataBinding, and because this class is abstract, the
 * instance they return is a subclass that supplies the constructor arguments.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brirero.hofmann.R;

public abstract class ActivityProductBinding extends ViewDataBinding {
  @NonNull
  public final Button orderButton;

  @NonNull
  public final RecyclerView recyclerProductProperties;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolsBackgroundView;

  protected ActivityProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button orderButton, RecyclerView recyclerProductProperties, TextView titleTextView,
      Toolbar toolbar, View toolsBackgroundView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.orderButton = orderButton;
    this.recyclerProductProperties = recyclerProductProperties;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.toolsBackgroundView = toolsBackgroundView;
  }

  @NonNull
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when true the inflated view is added to root, and when
    // false root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityProductBinding>inflateInternal(inflater, R.layout.activity_product, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the inflated root gets no layout parameters from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityProductBinding>inflateInternal(inflater, R.layout.activity_product, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityProductBinding bind(@NonNull View view) {
    // view must be the root of an inflated activity_product layout, and the cast to
    // ActivityProductBinding relies on that.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityProductBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityProductBinding)bind(bindingComponent, view, R.layout.activity_product);
  }
}
