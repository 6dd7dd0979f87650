/*
 * Declares an abstract binding with final references to the eight named views of cell_product,
 * each assigned once by a subclass constructor such as CellProductBindingImpl. That subclass also
 * passes its root ConstraintLayout in as constraintItemCard. The static inflate and bind methods
 * supply DataBindingUtil's default component and forward to deprecated overloads that call
 * ViewDataBinding with R.layout.cell_product.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * View holder for R.layout.cell_product: a product category row, also used for a printing type. It
 * holds the image, texts and prices.
 */
public abstract class CellProductBinding extends ViewDataBinding {
  /**
   * This is the same object as the root view from slot 0, so when the subclass clears its tag, the
   * root's tag is cleared.
   */
  @NonNull
  public final ConstraintLayout constraintItemCard;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView discountedPriceTextView;

  /**
   * fromTextView, priceTextView and discountedPriceTextView are separate views, filled from slots
   * 5, 6 and 7.
   */
  @NonNull
  public final TextView fromTextView;

  /**
   * Filled from slot 1 in the subclass mapping; it is a plain ImageView here, unlike the PhotoView
   * in cell_print.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Parameters follow the alphabetical order of field names, so CellProductBindingImpl passes slot
   * 0 first, then slots 4, 7, 5, 1, 6, 3 and 2.
   */
  protected CellProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintItemCard, TextView descriptionTextView,
      TextView discountedPriceTextView, TextView fromTextView, ImageView imageView,
      TextView priceTextView, TextView subtitleTextView, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintItemCard = constraintItemCard;
    this.descriptionTextView = descriptionTextView;
    this.discountedPriceTextView = discountedPriceTextView;
    this.fromTextView = fromTextView;
    this.imageView = imageView;
    this.priceTextView = priceTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  /**
   * attachToRoot true adds the view to root; false uses root only for layout parameters.
   */
  @NonNull
  public static CellProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Forwards the fixed layout id together with the caller's parent and attach flag.
    return ViewDataBinding.<CellProductBinding>inflateInternal(inflater, R.layout.cell_product, root, attachToRoot, component);
  }

  /**
   * Without a parent, the layout_ attributes on the root element are ignored.
   */
  @NonNull
  public static CellProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the caller must attach the returned root view itself.
    return ViewDataBinding.<CellProductBinding>inflateInternal(inflater, R.layout.cell_product, null, false, component);
  }

  /**
   * The view must be the root of a cell_product layout.
   */
  public static CellProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellProductBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the ViewDataBinding returned by the library helper to this type.
    return (CellProductBinding)bind(component, view, R.layout.cell_product);
  }
}
