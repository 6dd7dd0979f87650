/*
 * Holds typed references to the views of the activity_magnet_square layout, including two
 * PhotosLayout views, size picker controls, loading indicators and a toolbar. It also provides
 * static factories that inflate that layout or bind to a view already inflated from it. Each
 * factory without a component adds DataBindingUtil.getDefaultComponent() and delegates to the
 * overload that takes one, which gives R.layout.activity_magnet_square to ViewDataBinding. Views
 * reach the fields only through the protected constructor, which the concrete subclass chosen for
 * this layout calls.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.PhotosLayout;

/**
 * All twenty-one fields are final and marked NonNull, so each must be supplied at construction and
 * cannot be replaced afterwards.
 */
public abstract class ActivityMagnetSquareBinding extends ViewDataBinding {
  @NonNull
  public final View bottomBarrierView;

  @NonNull
  public final Button dismissButton;

  /**
   * editPhotosLayout and photosLayout share the PhotosLayout type, so callers can tell them apart
   * only by field name.
   */
  @NonNull
  public final PhotosLayout editPhotosLayout;

  @NonNull
  public final View leftBarrierView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final Button orderButton;

  @NonNull
  public final View photosAvailableSpace;

  @NonNull
  public final PhotosLayout photosLayout;

  @NonNull
  public final View rightBarrierView;

  @NonNull
  public final View shadowView;

  /**
   * size1Button and size2Button are the only size buttons in this layout, held as separate fields
   * with no array grouping them.
   */
  @NonNull
  public final ImageButton size1Button;

  @NonNull
  public final ImageButton size2Button;

  @NonNull
  public final ImageView sizeArrowImageView;

  @NonNull
  public final Button sizeButton;

  @NonNull
  public final ConstraintLayout sizeLayout;

  @NonNull
  public final TextView sizeTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolsBackgroundView;

  @NonNull
  public final View topBarrierView;

  /**
   * Parameters follow the fields' alphabetical order. Many neighbours share a type (View,
   * PhotosLayout, ImageButton), so passing them out of order still compiles but binds the wrong
   * view.
   */
  protected ActivityMagnetSquareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomBarrierView, Button dismissButton, PhotosLayout editPhotosLayout,
      View leftBarrierView, ProgressBar loadingProgressBar, TextView loadingTextView,
      Button orderButton, View photosAvailableSpace, PhotosLayout photosLayout,
      View rightBarrierView, View shadowView, ImageButton size1Button, ImageButton size2Button,
      ImageView sizeArrowImageView, Button sizeButton, ConstraintLayout sizeLayout,
      TextView sizeTextView, TextView titleTextView, Toolbar toolbar, View toolsBackgroundView,
      View topBarrierView) {
    // The superclass must be initialised before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBarrierView = bottomBarrierView;
    this.dismissButton = dismissButton;
    this.editPhotosLayout = editPhotosLayout;
    this.leftBarrierView = leftBarrierView;
    this.loadingProgressBar = loadingProgressBar;
    this.loadingTextView = loadingTextView;
    this.orderButton = orderButton;
    this.photosAvailableSpace = photosAvailableSpace;
    this.photosLayout = photosLayout;
    this.rightBarrierView = rightBarrierView;
    this.shadowView = shadowView;
    this.size1Button = size1Button;
    this.size2Button = size2Button;
    this.sizeArrowImageView = sizeArrowImageView;
    this.sizeButton = sizeButton;
    this.sizeLayout = sizeLayout;
    this.sizeTextView = sizeTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.toolsBackgroundView = toolsBackgroundView;
    this.topBarrierView = topBarrierView;
  }

  @NonNull
  public static ActivityMagnetSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component so that only the four-argument overload performs the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_magnet_square, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityMagnetSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_magnet_square under root. With attachToRoot
    // false, root only supplies layout parameters.
    return ViewDataBinding.<ActivityMagnetSquareBinding>inflateInternal(inflater, R.layout.activity_magnet_square, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMagnetSquareBinding inflate(@NonNull LayoutInflater inflater) {
    // Same defaulting as the three-argument overload, for callers with no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_magnet_square, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityMagnetSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the returned root view detached, so the caller
    // must add it to a hierarchy.
    return ViewDataBinding.<ActivityMagnetSquareBinding>inflateInternal(inflater, R.layout.activity_magnet_square, null, false, component);
  }

  /**
   * Attaches to a view already inflated from activity_magnet_square, using the default component.
   */
  public static ActivityMagnetSquareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityMagnetSquareBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects this layout's binding class, and the cast narrows the ViewDataBinding
    // that the inherited bind returns.
    return (ActivityMagnetSquareBinding)bind(component, view, R.layout.activity_magnet_square);
  }
}
