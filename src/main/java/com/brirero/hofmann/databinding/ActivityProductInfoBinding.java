/*
 * Exposes the 28 ID-bearing views of the activity_product_info layout as public final fields.
 * Static factories inflate that layout or bind an existing root. ActivityProductInfoBindingImpl
 * finds each view through its slot table and passes them all to the constructor in one call. The
 * root CoordinatorLayout is kept in that subclass, not here. The overloads without a component
 * supply DataBindingUtil.getDefaultComponent() and forward to the deprecated Object-typed ones.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.brirero.hofmann.R;

public abstract class ActivityProductInfoBinding extends ViewDataBinding {
  /**
   * Filled from slot 1 of ActivityProductInfoBindingImpl's table, the view with R.id.appBarLayout.
   * Every field here is paired in that table with its same-named ID.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Filled from slot 26, although it is the second constructor argument. Constructor parameters
   * follow the field names in alphabetical order, while slots follow the order of the ID table.
   */
  @NonNull
  public final ViewPager bottomViewPager;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView detailsTextView;

  @NonNull
  public final TextView discountedPriceTextView;

  @NonNull
  public final TextView fromTextView;

  /**
   * imageView3 and imageView4 come from slots 22 and 24. Slot 23, shipmentTextView, lies between
   * them.
   */
  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout linearShipping;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView shipmentPriceTextView;

  @NonNull
  public final TextView shipmentTextView;

  /**
   * shipping1TextView through shipping6TextView come from the consecutive slots 13 to 18.
   */
  @NonNull
  public final TextView shipping1TextView;

  @NonNull
  public final TextView shipping2TextView;

  @NonNull
  public final TextView shipping3TextView;

  @NonNull
  public final TextView shipping4TextView;

  @NonNull
  public final TextView shipping5TextView;

  @NonNull
  public final TextView shipping6TextView;

  @NonNull
  public final Button startButton;

  /**
   * Filled from slot 20, R.id.textView9, which lies between descriptionTextView and
   * detailsTextView in the table.
   */
  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView titleShippingTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout topPageControlLayout;

  @NonNull
  public final ViewPager topViewPager;

  /**
   * Filled from slot 27, R.id.view. It is typed as plain View, so only View methods are available
   * without a cast.
   */
  @NonNull
  public final View view;

  /**
   * Arguments are bound by position, so swapping two views of the same type, such as two
   * TextViews, compiles but fills the wrong fields. _localFieldCount is passed to ViewDataBinding,
   * and ActivityProductInfoBindingImpl passes 0.
   */
  protected ActivityProductInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ViewPager bottomViewPager, ImageButton closeButton,
      TextView descriptionTextView, TextView detailsTextView, TextView discountedPriceTextView,
      TextView fromTextView, ImageView imageView3, ImageView imageView4, LinearLayout linearShipping,
      TextView nameTextView, TextView priceTextView, TextView shipmentPriceTextView,
      TextView shipmentTextView, TextView shipping1TextView, TextView shipping2TextView,
      TextView shipping3TextView, TextView shipping4TextView, TextView shipping5TextView,
      TextView shipping6TextView, Button startButton, TextView textView9,
      TextView titleShippingTextView, TextView titleTextView, Toolbar toolbar,
      LinearLayout topPageControlLayout, ViewPager topViewPager, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.bottomViewPager = bottomViewPager;
    this.closeButton = closeButton;
    this.descriptionTextView = descriptionTextView;
    this.detailsTextView = detailsTextView;
    this.discountedPriceTextView = discountedPriceTextView;
    this.fromTextView = fromTextView;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.linearShipping = linearShipping;
    this.nameTextView = nameTextView;
    this.priceTextView = priceTextView;
    this.shipmentPriceTextView = shipmentPriceTextView;
    this.shipmentTextView = shipmentTextView;
    this.shipping1TextView = shipping1TextView;
    this.shipping2TextView = shipping2TextView;
    this.shipping3TextView = shipping3TextView;
    this.shipping4TextView = shipping4TextView;
    this.shipping5TextView = shipping5TextView;
    this.shipping6TextView = shipping6TextView;
    this.startButton = startButton;
    this.textView9 = textView9;
    this.titleShippingTextView = titleShippingTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.topPageControlLayout = topPageControlLayout;
    this.topViewPager = topViewPager;
    this.view = view;
  }

  @NonNull
  public static ActivityProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and forwards. attachToRoot follows LayoutInflater, adding the
    // result to root when true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.activity_product_info and returns the binding for it, cast
    // to this type.
    return ViewDataBinding.<ActivityProductInfoBinding>inflateInternal(inflater, R.layout.activity_product_info, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityProductInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout parameters are not
    // resolved against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityProductInfoBinding>inflateInternal(inflater, R.layout.activity_product_info, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityProductInfoBinding bind(@NonNull View view) {
    // view must be the root of an inflated activity_product_info layout, and the cast depends on
    // it.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityProductInfoBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivityProductInfoBinding)bind(bindingComponent, view, R.layout.activity_product_info);
  }
}
