/*
 * Exposes the single ImageView of the cell_dot layout as pagerSelector and gives static ways to
 * get a binding: inflate the layout, or attach to a view inflated earlier. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with R.layout.cell_dot, and every bind overload ends in
 * the base class bind with the same layout id. Callers that pass no component get
 * DataBindingUtil's default one.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class CellDotBinding extends ViewDataBinding {
  @NonNull
  public final ImageView pagerSelector;

  /**
   * The concrete subclass has already looked up the view it passes in. _localFieldCount tells the
   * base class how many observable fields to track.
   */
  protected CellDotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView pagerSelector) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerSelector = pagerSelector;
  }

  @NonNull
  public static CellDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends layout params to the inflated views and they are
    // not added to it.
    return ViewDataBinding.<CellDotBinding>inflateInternal(inflater, R.layout.cell_dot, root, attachToRoot, component);
  }

  @NonNull
  public static CellDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the new views get no layout params from a container, so the
    // caller must add the root view itself.
    return ViewDataBinding.<CellDotBinding>inflateInternal(inflater, R.layout.cell_dot, null, false, component);
  }

  public static CellDotBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellDotBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a view already inflated from cell_dot; the base call picks the binding class from
    // that layout id, and the cast narrows it.
    return (CellDotBinding)bind(component, view, R.layout.cell_dot);
  }
}
