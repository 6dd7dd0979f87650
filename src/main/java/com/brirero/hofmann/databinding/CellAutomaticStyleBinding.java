/*
 * Gives typed access to five views of the cell_automatic_style layout: the item ConstraintLayout,
 * an image CardView, a title text view, a LinearLayout for top page controls and a ViewPager. The
 * static inflate overloads call ViewDataBinding.inflateInternal, and the bind overloads call
 * ViewDataBinding.bind, each with R.layout.cell_automatic_style. Those without a component
 * argument substitute DataBindingUtil.getDefaultComponent() and delegate. Callers use the views
 * directly through the public final fields.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.brirero.hofmann.R;

public abstract class CellAutomaticStyleBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintItemCard;

  @NonNull
  public final CardView imageCardView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final LinearLayout topPageControlLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameters follow field order; the subclass supplies each view cast from its bindings array.
   */
  protected CellAutomaticStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintItemCard, CardView imageCardView, TextView titleTextView,
      LinearLayout topPageControlLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintItemCard = constraintItemCard;
    this.imageCardView = imageCardView;
    this.titleTextView = titleTextView;
    this.topPageControlLayout = topPageControlLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public static CellAutomaticStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Non-deprecated entry point for inflating into a parent with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellAutomaticStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CellAutomaticStyleBinding>inflateInternal(inflater, R.layout.cell_automatic_style, root, attachToRoot, component);
  }

  @NonNull
  public static CellAutomaticStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellAutomaticStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller places the returned root.
    return ViewDataBinding.<CellAutomaticStyleBinding>inflateInternal(inflater, R.layout.cell_automatic_style, null, false, component);
  }

  public static CellAutomaticStyleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellAutomaticStyleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast needs view to be the root of a cell_automatic_style layout.
    return (CellAutomaticStyleBinding)bind(component, view, R.layout.cell_automatic_style);
  }
}
