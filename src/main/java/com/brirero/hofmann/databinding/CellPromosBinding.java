/*
 * Base holder for a cell_promos layout, exposing its ViewPager root as viewPager. Every inflate
 * overload ends in inflateInternal with R.layout.cell_promos, and every bind overload ends in
 * ViewDataBinding.bind with the same layout id. The shorter forms fill in
 * DataBindingUtil.getDefaultComponent() as the component. The object returned is a subclass such
 * as CellPromosBindingImpl, which sets viewPager through the protected constructor.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.brirero.hofmann.R;

/**
 * View holder for R.layout.cell_promos. The root is itself viewPager, which pages through the
 * promos.
 */
public abstract class CellPromosBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager viewPager;

  /**
   * _localFieldCount sizes the superclass's tracking of observed fields; CellPromosBindingImpl
   * passes 0.
   */
  protected CellPromosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
  }

  @NonNull
  public static CellPromosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root only supplies layout parameters unless attachToRoot is true, in which case the inflated
    // view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellPromosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CellPromosBinding>inflateInternal(inflater, R.layout.cell_promos, root, attachToRoot, component);
  }

  @NonNull
  public static CellPromosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellPromosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false creates the view detached, with no parent to supply layout
    // parameters.
    return ViewDataBinding.<CellPromosBinding>inflateInternal(inflater, R.layout.cell_promos, null, false, component);
  }

  /**
   * The view must be the root of a cell_promos layout.
   */
  public static CellPromosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellPromosBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the binding created for this view and layout id is a
    // CellPromosBinding.
    return (CellPromosBinding)bind(component, view, R.layout.cell_promos);
  }
}
