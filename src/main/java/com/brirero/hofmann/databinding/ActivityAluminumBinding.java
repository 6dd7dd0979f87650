/*
 * Holds typed references to the views of the activity_aluminum layout, including a PhotoView, and
 * supplies static factories that create them. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and every bind overload ends in
 * ViewDataBinding.bind. The library then builds the concrete subclass, which passes each view to
 * the protected constructor. The overloads without a component argument use DataBindingUtil's
 * default component. The fields are final and set once, so the binding keeps the same view objects
 * for its whole life.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.PhotoView;

/**
 * Abstract so that the library's generated subclass does the view lookup while callers depend only
 * on this type.
 */
public abstract class ActivityAluminumBinding extends ViewDataBinding {
  @NonNull
  public final View bottomBarrierView;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final ImageView formatArrowImageView;

  @NonNull
  public final ImageButton formatButton;

  @NonNull
  public final ConstraintLayout formatLayout;

  @NonNull
  public final TextView formatTextView;

  @NonNull
  public final ImageButton landscapeFormatButton;

  @NonNull
  public final View leftBarrierView;

  @NonNull
  public final Button orderButton;

  @NonNull
  public final View photoAvailableSpace;

  @NonNull
  public final PhotoView photoImageView;

  @NonNull
  public final ImageButton portraitFormatButton;

  @NonNull
  public final ImageView qualityImageView;

  @NonNull
  public final View rightBarrierView;

  @NonNull
  public final ImageView rightEditImageView;

  @NonNull
  public final View shadowView;

  @NonNull
  public final ImageButton size1Button;

  @NonNull
  public final ImageButton size2Button;

  @NonNull
  public final ImageButton size3Button;

  @NonNull
  public final ImageButton size4Button;

  @NonNull
  public final ImageButton size5Button;

  @NonNull
  public final ImageView sizeArrowImageView;

  @NonNull
  public final Button sizeButton;

  @NonNull
  public final ConstraintLayout sizeLayout;

  @NonNull
  public final TextView sizeTextView;

  @NonNull
  public final ImageButton squareFormatButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolsBackgroundView;

  @NonNull
  public final View topBarrierView;

  /**
   * The parameters run in alphabetical order of the field names, from bottomBarrierView to
   * topBarrierView, so a subclass must match this order rather than the layout's order.
   * _localFieldCount is forwarded as the number of observable fields the superclass tracks.
   */
  protected ActivityAluminumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomBarrierView, Button dismissButton, ImageView formatArrowImageView,
      ImageButton formatButton, ConstraintLayout formatLayout, TextView formatTextView,
      ImageButton landscapeFormatButton, View leftBarrierView, Button orderButton,
      View photoAvailableSpace, PhotoView photoImageView, ImageButton portraitFormatButton,
      ImageView qualityImageView, View rightBarrierView, ImageView rightEditImageView, View shadowView,
      ImageButton size1Button, ImageButton size2Button, ImageButton size3Button,
      ImageButton size4Button, ImageButton size5Button, ImageView sizeArrowImageView,
      Button sizeButton, ConstraintLayout sizeLayout, TextView sizeTextView,
      ImageButton squareFormatButton, TextView titleTextView, Toolbar toolbar,
      View toolsBackgroundView, View topBarrierView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBarrierView = bottomBarrierView;
    this.dismissButton = dismissButton;
    this.formatArrowImageView = formatArrowImageView;
    this.formatButton = formatButton;
    this.formatLayout = formatLayout;
    this.formatTextView = formatTextView;
    this.landscapeFormatButton = landscapeFormatButton;
    this.leftBarrierView = leftBarrierView;
    this.orderButton = orderButton;
    this.photoAvailableSpace = photoAvailableSpace;
    this.photoImageView = photoImageView;
    this.portraitFormatButton = portraitFormatButton;
    this.qualityImageView = qualityImageView;
    this.rightBarrierView = rightBarrierView;
    this.rightEditImageView = rightEditImageView;
    this.shadowView = shadowView;
    this.size1Button = size1Button;
    this.size2Button = size2Button;
    this.size3Button = size3Button;
    this.size4Button = size4Button;
    this.size5Button = size5Button;
    this.sizeArrowImageView = sizeArrowImageView;
    this.sizeButton = sizeButton;
    this.sizeLayout = sizeLayout;
    this.sizeTextView = sizeTextView;
    this.squareFormatButton = squareFormatButton;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.toolsBackgroundView = toolsBackgroundView;
    this.topBarrierView = topBarrierView;
  }

  /**
   * When attachToRoot is false, root only gives the inflated view its layout parameters; when it
   * is true, the view is also added to root.
   */
  @NonNull
  public static ActivityAluminumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated for callers, yet the three-argument overload above still routes through it with the
   * default component.
   */
  @Deprecated
  @NonNull
  public static ActivityAluminumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAluminumBinding>inflateInternal(inflater, R.layout.activity_aluminum, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view receives no parent layout parameters and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityAluminumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAluminumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAluminumBinding>inflateInternal(inflater, R.layout.activity_aluminum, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout instead of creating a new one.
   */
  public static ActivityAluminumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAluminumBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build, and the cast holds only for views
    // inflated from activity_aluminum.
    return (ActivityAluminumBinding)bind(component, view, R.layout.activity_aluminum);
  }
}
