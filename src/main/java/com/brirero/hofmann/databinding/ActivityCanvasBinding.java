/*
 * Holds a typed, public reference to each id'd view of the activity_canvas layout and offers
 * static factories that either inflate that layout or wrap a view already built from it. The
 * inflate and bind overloads without a component fetch DataBindingUtil.getDefaultComponent() and
 * forward to the deprecated overloads that take one. Those overloads hand R.layout.activity_canvas
 * to ViewDataBinding.inflateInternal or ViewDataBinding.bind. ActivityCanvasBindingImpl in this
 * package calls the protected constructor with every view, so each field is set once and never
 * reassigned.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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

public abstract class ActivityCanvasBinding extends ViewDataBinding {
  @NonNull
  public final ImageView borderArrowImageView;

  @NonNull
  public final ImageButton borderButton;

  @NonNull
  public final ConstraintLayout borderLayout;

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
  public final ImageView imageView12;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final PhotoView innerPhotoImageView;

  @NonNull
  public final FrameLayout innerPhotoLayout;

  @NonNull
  public final ImageButton landscapeFormatButton;

  @NonNull
  public final ImageButton noBorderButton;

  @NonNull
  public final Button orderButton;

  @NonNull
  public final PhotoView outerPhotoImageView;

  @NonNull
  public final View photoAvailableSpace;

  @NonNull
  public final ConstraintLayout photoLayout;

  @NonNull
  public final ImageButton portraitFormatButton;

  @NonNull
  public final View qualityAnchorSpace;

  @NonNull
  public final ImageView qualityImageView;

  @NonNull
  public final ImageView rightEditImageView;

  /**
   * size1Button to size4Button share one type, so the compiler cannot catch a mix-up between them
   * in the constructor's argument order.
   */
  @NonNull
  public final ImageButton size1Button;

  @NonNull
  public final ImageButton size2Button;

  @NonNull
  public final ImageButton size3Button;

  @NonNull
  public final ImageButton size4Button;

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
  public final TextView textView13;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final ImageButton thickBorderButton;

  @NonNull
  public final ImageButton thinBorderButton;

  @NonNull
  public final ImageView tileImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolsBackgroundView;

  /**
   * Passes the component, root and observed-field count to ViewDataBinding unchanged, then copies
   * each view argument into the field of the same name. Parameters follow the alphabetical order
   * of the field names, and callers must keep that order exactly: many neighbours share a type, so
   * passing thinBorderButton where thickBorderButton is expected would still compile and silently
   * swap the two buttons.
   */
  protected ActivityCanvasBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView borderArrowImageView, ImageButton borderButton, ConstraintLayout borderLayout,
      Button dismissButton, ImageView formatArrowImageView, ImageButton formatButton,
      ConstraintLayout formatLayout, TextView formatTextView, ImageView imageView12,
      ConstraintLayout infoLayout, PhotoView innerPhotoImageView, FrameLayout innerPhotoLayout,
      ImageButton landscapeFormatButton, ImageButton noBorderButton, Button orderButton,
      PhotoView outerPhotoImageView, View photoAvailableSpace, ConstraintLayout photoLayout,
      ImageButton portraitFormatButton, View qualityAnchorSpace, ImageView qualityImageView,
      ImageView rightEditImageView, ImageButton size1Button, ImageButton size2Button,
      ImageButton size3Button, ImageButton size4Button, ImageView sizeArrowImageView,
      Button sizeButton, ConstraintLayout sizeLayout, TextView sizeTextView,
      ImageButton squareFormatButton, TextView textView13, TextView textView4,
      ImageButton thickBorderButton, ImageButton thinBorderButton, ImageView tileImageView,
      TextView titleTextView, Toolbar toolbar, View toolsBackgroundView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.borderArrowImageView = borderArrowImageView;
    this.borderButton = borderButton;
    this.borderLayout = borderLayout;
    this.dismissButton = dismissButton;
    this.formatArrowImageView = formatArrowImageView;
    this.formatButton = formatButton;
    this.formatLayout = formatLayout;
    this.formatTextView = formatTextView;
    this.imageView12 = imageView12;
    this.infoLayout = infoLayout;
    this.innerPhotoImageView = innerPhotoImageView;
    this.innerPhotoLayout = innerPhotoLayout;
    this.landscapeFormatButton = landscapeFormatButton;
    this.noBorderButton = noBorderButton;
    this.orderButton = orderButton;
    this.outerPhotoImageView = outerPhotoImageView;
    this.photoAvailableSpace = photoAvailableSpace;
    this.photoLayout = photoLayout;
    this.portraitFormatButton = portraitFormatButton;
    this.qualityAnchorSpace = qualityAnchorSpace;
    this.qualityImageView = qualityImageView;
    this.rightEditImageView = rightEditImageView;
    this.size1Button = size1Button;
    this.size2Button = size2Button;
    this.size3Button = size3Button;
    this.size4Button = size4Button;
    this.sizeArrowImageView = sizeArrowImageView;
    this.sizeButton = sizeButton;
    this.sizeLayout = sizeLayout;
    this.sizeTextView = sizeTextView;
    this.squareFormatButton = squareFormatButton;
    this.textView13 = textView13;
    this.textView4 = textView4;
    this.thickBorderButton = thickBorderButton;
    this.thinBorderButton = thinBorderButton;
    this.tileImageView = tileImageView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.toolsBackgroundView = toolsBackgroundView;
  }

  /**
   * Inflates activity_canvas with the default component. With attachToRoot true the new hierarchy
   * is added to root; with false, a non-null root only supplies LayoutParams for the inflated
   * view.
   */
  @NonNull
  public static ActivityCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the overload above but with an explicit component, typed as Object; the explicit type
   * argument on inflateInternal makes its generic result this class.
   */
  @NonNull
  @Deprecated
  public static ActivityCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCanvasBinding>inflateInternal(inflater, R.layout.activity_canvas, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so nothing is attached and the caller must place getRoot() into a
   * hierarchy itself, for example through setContentView.
   */
  @NonNull
  public static ActivityCanvasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the inflated view detached and without
    // parent-generated LayoutParams.
    return ViewDataBinding.<ActivityCanvasBinding>inflateInternal(inflater, R.layout.activity_canvas, null, false, component);
  }

  /**
   * Wraps a view that already holds the activity_canvas hierarchy instead of inflating a new one,
   * using the default component.
   */
  public static ActivityCanvasBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCanvasBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with this layout's id and casts the result to
    // this type, so view must come from R.layout.activity_canvas.
    return (ActivityCanvasBinding)bind(component, view, R.layout.activity_canvas);
  }
}
