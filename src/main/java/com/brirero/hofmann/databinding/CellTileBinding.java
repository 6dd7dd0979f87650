/*
 * Gives typed access to the views of the tile cell layout and creates that binding by inflating
 * the layout or by attaching to an existing view. Every factory passes `R.layout.cell_tile`, and
 * the overloads without a component argument use `DataBindingUtil.getDefaultComponent()`. The view
 * references are final and are set only by the protected constructor, which a subclass calls with
 * views found in the inflated tree. Besides text views, buttons and image views, the layout
 * includes plain `View` fields and a custom `PhotoView`, so code that reads the fields must use
 * these exact types.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.PhotoView;

/**
 * Abstract; callers get instances only through the static factories and reach the views through
 * the final fields.
 */
public abstract class CellTileBinding extends ViewDataBinding {
  /**
   * Typed as plain `View`, so only methods common to every view are available on it without a
   * cast.
   */
  @NonNull
  public final View bottomBarrierView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final TextView discountedPriceTextView;

  @NonNull
  public final ImageButton duplicateButton;

  @NonNull
  public final View featuresSpace;

  @NonNull
  public final ImageButton formatButton;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final View leftBarrierView;

  /**
   * Typed as the app's own `PhotoView`, not a platform `ImageView`, so its extra methods can be
   * called without a cast.
   */
  @NonNull
  public final PhotoView photoImageView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final ImageView qualityImageView;

  @NonNull
  public final View rightBarrierView;

  @NonNull
  public final View shadowView;

  @NonNull
  public final Button sizeButton;

  @NonNull
  public final TextView sizeTextView;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final View topBarrierView;

  /**
   * Twenty-one views follow in alphabetical order; a subclass must pass them in this order, since
   * several neighbours share a type and a mix-up would not be caught at compile time.
   */
  protected CellTileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomBarrierView, ImageButton deleteButton, TextView discountedPriceTextView,
      ImageButton duplicateButton, View featuresSpace, ImageButton formatButton,
      ImageView imageView13, ImageView imageView14, View leftBarrierView, PhotoView photoImageView,
      TextView priceTextView, ImageView qualityImageView, View rightBarrierView, View shadowView,
      Button sizeButton, TextView sizeTextView, TextView textView15, TextView textView17,
      TextView textView18, TextView textView19, View topBarrierView) {
    // The base class keeps the component, the root and the number of observable fields it must
    // track.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBarrierView = bottomBarrierView;
    this.deleteButton = deleteButton;
    this.discountedPriceTextView = discountedPriceTextView;
    this.duplicateButton = duplicateButton;
    this.featuresSpace = featuresSpace;
    this.formatButton = formatButton;
    this.imageView13 = imageView13;
    this.imageView14 = imageView14;
    this.leftBarrierView = leftBarrierView;
    this.photoImageView = photoImageView;
    this.priceTextView = priceTextView;
    this.qualityImageView = qualityImageView;
    this.rightBarrierView = rightBarrierView;
    this.shadowView = shadowView;
    this.sizeButton = sizeButton;
    this.sizeTextView = sizeTextView;
    this.textView15 = textView15;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.topBarrierView = topBarrierView;
  }

  @NonNull
  public static CellTileBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * <p><b>This method is deprecated!</b><ul>
   * <li>Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.</li>
   * </ul>
   */
  @NonNull
  @Deprecated
  public static CellTileBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The view is added to `root` only when `attachToRoot` is true; otherwise `root` only supplies
    // layout params and the caller adds the returned root view itself.
    return ViewDataBinding.<CellTileBinding>inflateInternal(inflater, R.layout.cell_tile, root, attachToRoot, component);
  }

  @NonNull
  public static CellTileBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the tile starts detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * <p><b>This method is deprecated!</b><ul>
   * <li>Use {@link #inflate(LayoutInflater)} instead.</li>
   * </ul>
   */
  @NonNull
  @Deprecated
  public static CellTileBinding inflate(LayoutInflater inflater, @Nullable Object component) {
    // A null parent with `false` means no container layout params are applied to the tile's root.
    return ViewDataBinding.<CellTileBinding>inflateInternal(inflater, R.layout.cell_tile, null, false, component);
  }

  public static CellTileBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from `cell_tile`.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * <p><b>This method is deprecated!</b><ul>
   * <li>Use {@link #bind(View)} instead.</li>
   * </ul>
   */
  @Deprecated
  public static CellTileBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding to build, so the cast to `CellTileBinding` matches the
    // result for this layout.
    return (CellTileBinding)bind(component, view, R.layout.cell_tile);
  }
}
