/*
 * Exposes the single TableLayout of the calendar_table layout as calendarTableLayout, with static
 * factories that inflate that layout or bind an existing view of it. Inflate and bind overloads
 * without a component forward DataBindingUtil.getDefaultComponent() to the deprecated
 * component-taking versions. Those versions call ViewDataBinding.inflateInternal or bind with
 * R.layout.calendar_table.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class CalendarTableBinding extends ViewDataBinding {
  @NonNull
  public final TableLayout calendarTableLayout;

  /**
   * localFieldCount goes straight to ViewDataBinding; the subclass passes 0, so no observable
   * fields are tracked.
   */
  protected CalendarTableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TableLayout calendarTableLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendarTableLayout = calendarTableLayout;
  }

  @NonNull
  public static CalendarTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalendarTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding; its root is attached to root only when attachToRoot is true.
    return ViewDataBinding.<CalendarTableBinding>inflateInternal(inflater, R.layout.calendar_table, root, attachToRoot, component);
  }

  @NonNull
  public static CalendarTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalendarTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CalendarTableBinding>inflateInternal(inflater, R.layout.calendar_table, null, false, component);
  }

  public static CalendarTableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CalendarTableBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast to this type relies on view being the root inflated from calendar_table.
    return (CalendarTableBinding)bind(component, view, R.layout.calendar_table);
  }
}
