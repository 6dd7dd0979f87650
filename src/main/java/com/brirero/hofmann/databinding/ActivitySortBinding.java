/*
 * Holds the views of the activity_sort layout: photosRecyclerView, saveButton, titleTextView and
 * an AppCompat toolbar. It creates bindings by inflating that layout or by wrapping a tree that
 * already exists. Every factory ends in a ViewDataBinding helper keyed on R.layout.activity_sort,
 * and the overloads without a component use DataBindingUtil's default, which may be null.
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

public abstract class ActivitySortBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView photosRecyclerView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the four views the concrete subclass passes after the parent constructor has run. The
   * fields are final, so this binding keeps referring to the same views for its whole life.
   */
  protected ActivitySortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView photosRecyclerView, Button saveButton, TextView titleTextView,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photosRecyclerView = photosRecyclerView;
    this.saveButton = saveButton;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivitySortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is non-null and attachToRoot is true, the inflated tree is added to root. With
    // attachToRoot false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySortBinding>inflateInternal(inflater, R.layout.activity_sort, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the new tree has no parent and gets no parent layout
    // parameters during inflation.
    return ViewDataBinding.<ActivitySortBinding>inflateInternal(inflater, R.layout.activity_sort, null, false, component);
  }

  public static ActivitySortBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySortBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from activity_sort, because the lookup is keyed on that
    // layout id.
    return (ActivitySortBinding)bind(component, view, R.layout.activity_sort);
  }
}
