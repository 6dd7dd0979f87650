/*
 * Declares an abstract binding that holds final references to the eighteen named views of
 * cell_print. A subclass constructor such as CellPrintBindingImpl fills them once from its mapped
 * bindings array. Callers get an instance through the static inflate or bind methods. The
 * non-deprecated ones pass DataBindingUtil's default component to the deprecated overloads, which
 * hand the fixed layout id to ViewDataBinding's inflateInternal or bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.PhotoView;

/**
 * View holder for R.layout.cell_print: one print of a prints pack, with its photo, border, size,
 * price, count and action buttons.
 */
public abstract class CellPrintBinding extends ViewDataBinding {
  /**
   * CellPrintBindingImpl fills this from mapping slot 2; the root sits in slot 0 and is held
   * privately by the subclass, not exposed here.
   */
  @NonNull
  public final ConstraintLayout borderLayout;

  /**
   * The four border views are plain View references, filled from slots 3 to 6 as top, bottom, left
   * and right.
   */
  @NonNull
  public final View bottomBorderView;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final ImageButton decreaseButton;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final TextView discountedPriceTextView;

  @NonNull
  public final ImageButton duplicateButton;

  @NonNull
  public final ImageButton increaseButton;

  @NonNull
  public final View leftBorderView;

  @NonNull
  public final ImageView matteImageView;

  @NonNull
  public final ImageButton optionsButton;

  /**
   * Typed as the app's PhotoView rather than ImageView, so the subclass cast of slot 1 must match
   * the element used in the layout.
   */
  @NonNull
  public final PhotoView photoImageView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final ImageView qualityImageView;

  @NonNull
  public final View rightBorderView;

  /**
   * A Button, unlike the ImageButton controls for count, duplicate, delete and options; it is
   * filled from slot 9.
   */
  @NonNull
  public final Button sizeButton;

  @NonNull
  public final TextView sizeTextView;

  @NonNull
  public final View topBorderView;

  /**
   * Parameters follow the alphabetical order of field names, not the layout order, so a subclass
   * passing mapped slots must keep this order. CellPrintBindingImpl passes 0 for _localFieldCount
   * because it observes no fields.
   */
  protected CellPrintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout borderLayout, View bottomBorderView, TextView countTextView,
      ImageButton decreaseButton, ImageButton deleteButton, TextView discountedPriceTextView,
      ImageButton duplicateButton, ImageButton increaseButton, View leftBorderView,
      ImageView matteImageView, ImageButton optionsButton, PhotoView photoImageView,
      TextView priceTextView, ImageView qualityImageView, View rightBorderView, Button sizeButton,
      TextView sizeTextView, View topBorderView) {
    // Java requires the superclass call first, and each final field below is then assigned exactly
    // once.
    super(_bindingComponent, _root, _localFieldCount);
    this.borderLayout = borderLayout;
    this.bottomBorderView = bottomBorderView;
    this.countTextView = countTextView;
    this.decreaseButton = decreaseButton;
    this.deleteButton = deleteButton;
    this.discountedPriceTextView = discountedPriceTextView;
    this.duplicateButton = duplicateButton;
    this.increaseButton = increaseButton;
    this.leftBorderView = leftBorderView;
    this.matteImageView = matteImageView;
    this.optionsButton = optionsButton;
    this.photoImageView = photoImageView;
    this.priceTextView = priceTextView;
    this.qualityImageView = qualityImageView;
    this.rightBorderView = rightBorderView;
    this.sizeButton = sizeButton;
    this.sizeTextView = sizeTextView;
    this.topBorderView = topBorderView;
  }

  /**
   * attachToRoot true adds the view to root; false uses root only for layout parameters.
   */
  @NonNull
  public static CellPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the fixed cell_print layout id with the caller's parent and attach flag, so the
    // library builds the matching binding.
    return ViewDataBinding.<CellPrintBinding>inflateInternal(inflater, R.layout.cell_print, root, attachToRoot, component);
  }

  /**
   * Without a parent, the layout_ attributes on the root element are ignored.
   */
  @NonNull
  public static CellPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the returned root view is left detached, and the caller must
    // add it to a parent itself.
    return ViewDataBinding.<CellPrintBinding>inflateInternal(inflater, R.layout.cell_print, null, false, component);
  }

  /**
   * The view must be the root of a cell_print layout.
   */
  public static CellPrintBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellPrintBinding bind(@NonNull View view, @Nullable Object component) {
    // The library helper returns a ViewDataBinding, which is narrowed here to this type; component
    // may be null.
    return (CellPrintBinding)bind(component, view, R.layout.cell_print);
  }
}
