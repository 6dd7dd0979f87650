/*
 * Exposes the 30 ID-bearing views of the activity_puzzle layout as public final fields, three of
 * them PhotosLayout instances. Static factories inflate that layout or bind an existing root. The
 * constructor stores each view under the field of the same name, and the subclass instance
 * returned by inflateInternal or bind decides which view reaches each parameter. The overloads
 * without a component fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated
 * Object-typed ones.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.PhotosLayout;

public abstract class ActivityPuzzleBinding extends ViewDataBinding {
  /**
   * bottomBarrierView, leftBarrierView, rightBarrierView and topBarrierView are all typed as plain
   * View, so only View methods apply to them without a cast.
   */
  @NonNull
  public final View bottomBarrierView;

  /**
   * design1Button through design5Button are separate ImageButton fields, not an array, so code
   * that treats them alike must name each one.
   */
  @NonNull
  public final ImageButton design1Button;

  @NonNull
  public final ImageButton design2Button;

  @NonNull
  public final ImageButton design3Button;

  @NonNull
  public final ImageButton design4Button;

  @NonNull
  public final ImageButton design5Button;

  /**
   * designButton is an ImageButton while sizeButton is a Button, so the two cannot be swapped
   * where a specific type is expected.
   */
  @NonNull
  public final ImageButton designButton;

  @NonNull
  public final TextView designTextView;

  @NonNull
  public final ImageView designsArrowImageView;

  /**
   * designsLayout is a LinearLayout, while the matching sizeLayout is a ConstraintLayout.
   */
  @NonNull
  public final LinearLayout designsLayout;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final View leftBarrierView;

  @NonNull
  public final Button orderButton;

  /**
   * photoAvailableSpace, shadowView and toolsBackgroundView are also typed only as View.
   */
  @NonNull
  public final View photoAvailableSpace;

  /**
   * Typed as PhotosLayout, not ImageView, despite its name. It shares that type with
   * photoLayoutEditView and photoLayoutIconsAdd.
   */
  @NonNull
  public final PhotosLayout photoImageView;

  @NonNull
  public final PhotosLayout photoLayoutEditView;

  @NonNull
  public final PhotosLayout photoLayoutIconsAdd;

  @NonNull
  public final View rightBarrierView;

  @NonNull
  public final View shadowView;

  /**
   * size1Button and size2Button are the only ImageButtons tied to sizes, against five for designs.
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
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolsBackgroundView;

  @NonNull
  public final View topBarrierView;

  /**
   * Parameters follow the field names in alphabetical order and are bound by position. Swapping
   * two arguments of the same type, such as two PhotosLayout views, compiles but fills the wrong
   * fields. _localFieldCount goes to ViewDataBinding as the number of observed fields.
   */
  protected ActivityPuzzleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomBarrierView, ImageButton design1Button, ImageButton design2Button,
      ImageButton design3Button, ImageButton design4Button, ImageButton design5Button,
      ImageButton designButton, TextView designTextView, ImageView designsArrowImageView,
      LinearLayout designsLayout, Button dismissButton, View leftBarrierView, Button orderButton,
      View photoAvailableSpace, PhotosLayout photoImageView, PhotosLayout photoLayoutEditView,
      PhotosLayout photoLayoutIconsAdd, View rightBarrierView, View shadowView,
      ImageButton size1Button, ImageButton size2Button, ImageView sizeArrowImageView,
      Button sizeButton, ConstraintLayout sizeLayout, TextView sizeTextView,
      TextView subtitleTextView, TextView titleTextView, Toolbar toolbar, View toolsBackgroundView,
      View topBarrierView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBarrierView = bottomBarrierView;
    this.design1Button = design1Button;
    this.design2Button = design2Button;
    this.design3Button = design3Button;
    this.design4Button = design4Button;
    this.design5Button = design5Button;
    this.designButton = designButton;
    this.designTextView = designTextView;
    this.designsArrowImageView = designsArrowImageView;
    this.designsLayout = designsLayout;
    this.dismissButton = dismissButton;
    this.leftBarrierView = leftBarrierView;
    this.orderButton = orderButton;
    this.photoAvailableSpace = photoAvailableSpace;
    this.photoImageView = photoImageView;
    this.photoLayoutEditView = photoLayoutEditView;
    this.photoLayoutIconsAdd = photoLayoutIconsAdd;
    this.rightBarrierView = rightBarrierView;
    this.shadowView = shadowView;
    this.size1Button = size1Button;
    this.size2Button = size2Button;
    this.sizeArrowImageView = sizeArrowImageView;
    this.sizeButton = sizeButton;
    this.sizeLayout = sizeLayout;
    this.sizeTextView = sizeTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.toolsBackgroundView = toolsBackgroundView;
    this.topBarrierView = topBarrierView;
  }

  @NonNull
  public static ActivityPuzzleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when true the inflated view is added to root, and when
    // false root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityPuzzleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.activity_puzzle and returns its binding, cast to this
    // type.
    return ViewDataBinding.<ActivityPuzzleBinding>inflateInternal(inflater, R.layout.activity_puzzle, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityPuzzleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no container layout parameters are applied
    // to the root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityPuzzleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityPuzzleBinding>inflateInternal(inflater, R.layout.activity_puzzle, null, false, bindingComponent);
  }

  @NonNull
  public static ActivityPuzzleBinding bind(@NonNull View view) {
    // view must be the root of an inflated activity_puzzle layout, and the cast to
    // ActivityPuzzleBinding relies on that.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityPuzzleBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityPuzzleBinding)bind(bindingComponent, view, R.layout.activity_puzzle);
  }
}
