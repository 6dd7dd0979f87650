/*
 * Exposes typed, final references to the id-bearing views of the activity_mask layout, plus static
 * factories that build an instance from a LayoutInflater or an existing view. A concrete subclass
 * finds the views and passes all 22 to the protected constructor in alphabetical field order. The
 * root layout view is not among these fields. The overloads without a component supply
 * DataBindingUtil's default component and forward to the deprecated overloads, which call
 * ViewDataBinding with R.layout.activity_mask.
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
import com.brirero.hofmann.common.views.LoadingView;

public abstract class ActivityMaskBinding extends ViewDataBinding {
  /**
   * Every field is marked NonNull and final: the subclass supplies each view once at construction.
   */
  @NonNull
  public final ImageButton backgroundButton;

  @NonNull
  public final TextView backgroundTextView;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final ImageView editImageView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final LoadingView loadingView;

  /**
   * maskView is a ConstraintLayout found by id, not the layout root; the subclass holds the root
   * privately.
   */
  @NonNull
  public final ConstraintLayout maskView;

  @NonNull
  public final Button orderButton;

  /**
   * This field is typed only as View, so callers get no widget-specific methods from it.
   */
  @NonNull
  public final View photoAvailableSpace;

  @NonNull
  public final ImageView photoImageView;

  @NonNull
  public final ImageView qualityImageView;

  @NonNull
  public final ImageView shadowMask;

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

  /**
   * The concrete class passes 0 for _localFieldCount. The view arguments map one-to-one, in the
   * same order, onto the fields below; swapping two arguments of the same type would compile but
   * bind fields to the wrong views.
   */
  protected ActivityMaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backgroundButton, TextView backgroundTextView, Button dismissButton,
      ImageView editImageView, ImageView iconImageView, TextView loadingTextView,
      LoadingView loadingView, ConstraintLayout maskView, Button orderButton,
      View photoAvailableSpace, ImageView photoImageView, ImageView qualityImageView,
      ImageView shadowMask, ImageButton size1Button, ImageButton size2Button,
      ImageView sizeArrowImageView, Button sizeButton, ConstraintLayout sizeLayout,
      TextView sizeTextView, TextView titleTextView, Toolbar toolbar, View toolsBackgroundView) {
    // The superclass must receive the component, the root and the field count before any view
    // field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundButton = backgroundButton;
    this.backgroundTextView = backgroundTextView;
    this.dismissButton = dismissButton;
    this.editImageView = editImageView;
    this.iconImageView = iconImageView;
    this.loadingTextView = loadingTextView;
    this.loadingView = loadingView;
    this.maskView = maskView;
    this.orderButton = orderButton;
    this.photoAvailableSpace = photoAvailableSpace;
    this.photoImageView = photoImageView;
    this.qualityImageView = qualityImageView;
    this.shadowMask = shadowMask;
    this.size1Button = size1Button;
    this.size2Button = size2Button;
    this.sizeArrowImageView = sizeArrowImageView;
    this.sizeButton = sizeButton;
    this.sizeLayout = sizeLayout;
    this.sizeTextView = sizeTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.toolsBackgroundView = toolsBackgroundView;
  }

  @NonNull
  public static ActivityMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component; with attachToRoot true the tree is added to root, and with
    // false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_mask, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_mask under the given parent and casts the binding the library
    // builds to this type.
    return ViewDataBinding.<ActivityMaskBinding>inflateInternal(inflater, R.layout.activity_mask, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_mask, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because the parent is null, the root element's layout parameters from the file are not
    // resolved against any container.
    return ViewDataBinding.<ActivityMaskBinding>inflateInternal(inflater, R.layout.activity_mask, null, false, component);
  }

  public static ActivityMaskBinding bind(@NonNull View view) {
    // Meant for a view tree already inflated from activity_mask; uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityMaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build; the cast assumes the view came from
    // activity_mask.
    return (ActivityMaskBinding)bind(component, view, R.layout.activity_mask);
  }
}
