/*
 * Holds typed references to the RecyclerView, title TextView and Toolbar of the
 * activity_automatic_chooser layout as final fields. The inflate methods build a new view tree
 * from that layout, and the bind methods wrap a tree that already exists. Both routes go through
 * ViewDataBinding, which creates the concrete subclass and passes the located views to the
 * protected constructor. Overloads without a component argument use DataBindingUtil's default
 * component.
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

public abstract class ActivityAutomaticChooserBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView optionsRecyclerView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A subclass passes in views it has already found in the tree, and each field is assigned once
   * here; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ActivityAutomaticChooserBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView optionsRecyclerView, TextView titleTextView,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionsRecyclerView = optionsRecyclerView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  /**
   * root supplies layout parameters for the new tree, and when attachToRoot is true the tree is
   * also added to root as a child.
   */
  @NonNull
  public static ActivityAutomaticChooserBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAutomaticChooserBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAutomaticChooserBinding>inflateInternal(inflater, R.layout.activity_automatic_chooser, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAutomaticChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAutomaticChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the tree detached and without parent layout
    // parameters until the caller adds it somewhere.
    return ViewDataBinding.<ActivityAutomaticChooserBinding>inflateInternal(inflater, R.layout.activity_automatic_chooser, null, false, component);
  }

  public static ActivityAutomaticChooserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAutomaticChooserBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view is expected to be the root of a tree inflated from activity_automatic_chooser; the
    // base method returns a plain ViewDataBinding, so the cast narrows it to this type.
    return (ActivityAutomaticChooserBinding)bind(component, view, R.layout.activity_automatic_chooser);
  }
}
