/*
 * Gives typed access to the eight views of the cell_moment layout: two ConstraintLayouts
 * (layoutSmall and layoutBig), two CardViews, two ImageViews and two TextViews. The static inflate
 * overloads create the layout via ViewDataBinding.inflateInternal, and the bind overloads wrap an
 * existing view; both are keyed by R.layout.cell_moment, and DataBindingUtil's default component
 * is filled in when none is given. CellMomentBindingImpl resolves the views and passes them to the
 * protected constructor.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class CellMomentBinding extends ViewDataBinding {
  @NonNull
  public final CardView imageCardView;

  @NonNull
  public final CardView imageCardView2;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ConstraintLayout layoutBig;

  @NonNull
  public final ConstraintLayout layoutSmall;

  @NonNull
  public final TextView subtitleTextView2;

  @NonNull
  public final TextView titleTextView;

  /**
   * Parameters come in alphabetical field order, not layout order. CellMomentBindingImpl matches
   * this by passing bindings[2] as imageCardView and bindings[5] as imageCardView2.
   */
  protected CellMomentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView imageCardView, CardView imageCardView2, ImageView imageView, ImageView imageView2,
      ConstraintLayout layoutBig, ConstraintLayout layoutSmall, TextView subtitleTextView2,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageCardView = imageCardView;
    this.imageCardView2 = imageCardView2;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.layoutBig = layoutBig;
    this.layoutSmall = layoutSmall;
    this.subtitleTextView2 = subtitleTextView2;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static CellMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends layout params to the inflated views.
    return ViewDataBinding.<CellMomentBinding>inflateInternal(inflater, R.layout.cell_moment, root, attachToRoot, component);
  }

  @NonNull
  public static CellMomentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must add the returned root view.
    return ViewDataBinding.<CellMomentBinding>inflateInternal(inflater, R.layout.cell_moment, null, false, component);
  }

  public static CellMomentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellMomentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from cell_moment for the cast to hold.
    return (CellMomentBinding)bind(component, view, R.layout.cell_moment);
  }
}
