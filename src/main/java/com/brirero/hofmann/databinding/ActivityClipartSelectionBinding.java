/*
 * Holds typed references to the views of the activity_clipart_selection layout and offers static
 * entry points that either inflate that layout or attach to a view already inflated from it. Each
 * inflate and bind overload without a component argument forwards to its deprecated twin, passing
 * DataBindingUtil.getDefaultComponent(), and that twin hands the layout ID to ViewDataBinding. The
 * class is abstract, so the object returned comes from a concrete subclass that fills the seven
 * final view fields through the protected constructor.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brirero.hofmann.R;

/**
 * Every view field is public, final and annotated non-null, so callers read the views directly
 * from the binding instead of looking them up by ID.
 */
public abstract class ActivityClipartSelectionBinding extends ViewDataBinding {
  @NonNull
  public final View bottomBackgroundView;

  @NonNull
  public final TextView categoriesButton;

  @NonNull
  public final RecyclerView clipartsRecyclerView;

  @NonNull
  public final ConstraintLayout photosConstraint;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  protected ActivityClipartSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomBackgroundView, TextView categoriesButton,
      RecyclerView clipartsRecyclerView, ConstraintLayout photosConstraint,
      ProgressBar progressBar, TextView titleTextView, Toolbar toolbar) {
    // The base class receives the binding component, the root view and the count of observed local
    // fields before any view field is assigned, as Java requires the super call first.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBackgroundView = bottomBackgroundView;
    this.categoriesButton = categoriesButton;
    this.clipartsRecyclerView = clipartsRecyclerView;
    this.photosConstraint = photosConstraint;
    this.progressBar = progressBar;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityClipartSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClipartSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent with attachToRoot false inflates the layout as a detached hierarchy,
    // so the caller must add binding.getRoot() to a window or parent itself.
    return ViewDataBinding.<ActivityClipartSelectionBinding>inflateInternal(inflater, R.layout.activity_clipart_selection, null, false, component);
  }

  @NonNull
  public static ActivityClipartSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Giving a parent lets its layout parameters apply to the inflated root, and attachToRoot
    // decides whether the root is also added to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClipartSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityClipartSelectionBinding>inflateInternal(inflater, R.layout.activity_clipart_selection, root, attachToRoot, component);
  }

  public static ActivityClipartSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityClipartSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding found for this view and layout ID is of this type.
    return (ActivityClipartSelectionBinding)bind(component, view, R.layout.activity_clipart_selection);
  }
}
