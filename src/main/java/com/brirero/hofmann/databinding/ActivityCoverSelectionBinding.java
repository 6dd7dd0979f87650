/*
 * Gives typed access to the seven views of the activity_cover_selection layout, among them
 * coversRecyclerView, progressBar and toolbar, and creates the binding either by inflating that
 * layout or by wrapping a view already inflated from it. The overloads without a component
 * argument forward DataBindingUtil.getDefaultComponent() to the deprecated ones, which pass
 * R.layout.activity_cover_selection to ViewDataBinding. A concrete subclass sets the final view
 * fields through the protected constructor.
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

public abstract class ActivityCoverSelectionBinding extends ViewDataBinding {
  @NonNull
  public final View bottomBackgroundView;

  @NonNull
  public final TextView categoriesButton;

  @NonNull
  public final RecyclerView coversRecyclerView;

  @NonNull
  public final ConstraintLayout photosConstraint;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Arguments are matched to fields by position, so a subclass must pass the views in this exact
   * order.
   */
  protected ActivityCoverSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomBackgroundView, TextView categoriesButton,
      RecyclerView coversRecyclerView, ConstraintLayout photosConstraint, ProgressBar progressBar,
      TextView titleTextView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBackgroundView = bottomBackgroundView;
    this.categoriesButton = categoriesButton;
    this.coversRecyclerView = coversRecyclerView;
    this.photosConstraint = photosConstraint;
    this.progressBar = progressBar;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityCoverSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCoverSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller places the returned root in
    // the view tree.
    return ViewDataBinding.<ActivityCoverSelectionBinding>inflateInternal(inflater, R.layout.activity_cover_selection, null, false, component);
  }

  @NonNull
  public static ActivityCoverSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters for the inflated root, and attachToRoot decides whether it
    // is added to root as well.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCoverSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCoverSelectionBinding>inflateInternal(inflater, R.layout.activity_cover_selection, root, attachToRoot, component);
  }

  public static ActivityCoverSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCoverSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // Relies on the binding found for this view and layout being an ActivityCoverSelectionBinding
    // for the cast to succeed.
    return (ActivityCoverSelectionBinding)bind(component, view, R.layout.activity_cover_selection);
  }
}
