/*
 * Holds typed references to the filter TextView, options RecyclerView, title TextView and Toolbar
 * of the activity_automatic_style layout. The inflate methods create a new tree from that layout,
 * and the bind methods wrap one that already exists. In both cases ViewDataBinding builds the
 * concrete subclass, which passes the located views to the protected constructor. Overloads
 * without a component use DataBindingUtil's default component.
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

public abstract class ActivityAutomaticStyleBinding extends ViewDataBinding {
  /**
   * Declared as a TextView, not a Button, so only TextView members are available on it without a
   * cast.
   */
  @NonNull
  public final TextView filterButton;

  @NonNull
  public final RecyclerView optionsRecyclerView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters follow alphabetical field order, which is why filterButton comes first; each field
   * is stored once and never reassigned.
   */
  protected ActivityAutomaticStyleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView filterButton, RecyclerView optionsRecyclerView,
      TextView titleTextView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterButton = filterButton;
    this.optionsRecyclerView = optionsRecyclerView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityAutomaticStyleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // root gives the new tree its layout parameters, and attachToRoot decides whether the tree is
    // also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAutomaticStyleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAutomaticStyleBinding>inflateInternal(inflater, R.layout.activity_automatic_style, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAutomaticStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAutomaticStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns the tree detached, with no parent layout parameters.
    return ViewDataBinding.<ActivityAutomaticStyleBinding>inflateInternal(inflater, R.layout.activity_automatic_style, null, false, component);
  }

  /**
   * The view should be the root of a tree inflated from activity_automatic_style; no inflation
   * happens here.
   */
  public static ActivityAutomaticStyleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAutomaticStyleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the plain ViewDataBinding that the base bind returns.
    return (ActivityAutomaticStyleBinding)bind(component, view, R.layout.activity_automatic_style);
  }
}
