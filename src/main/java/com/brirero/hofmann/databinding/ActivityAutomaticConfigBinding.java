/*
 * Exposes thirteen views of the activity_automatic_config layout as final fields, from the toolbar
 * and its text through the image buttons, text views and layouts down to the continue button.
 * Instances come from the static inflate and bind methods. These route through ViewDataBinding, so
 * that a concrete subclass locates each view in the tree and hands it to the protected
 * constructor. The overloads without a component fall back to DataBindingUtil's default component.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class ActivityAutomaticConfigBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageButton lessButton;

  @NonNull
  public final TextView maxPhotosTextView;

  @NonNull
  public final TextView numPagesTextView;

  /**
   * Declared as a TextView, not a Button, so only TextView members are available on it without a
   * cast.
   */
  @NonNull
  public final TextView orderButton;

  @NonNull
  public final TextView orderPhotosTextView;

  @NonNull
  public final ConstraintLayout pagesLayout;

  @NonNull
  public final ImageButton plusButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTextView;

  /**
   * Parameters run in alphabetical order of field name, not in the order the views sit in the
   * tree, so a subclass must pass them in this order; each field is set once here.
   */
  protected ActivityAutomaticConfigBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout containerLayout, Button continueButton,
      TextView description, ImageButton lessButton, TextView maxPhotosTextView,
      TextView numPagesTextView, TextView orderButton, TextView orderPhotosTextView,
      ConstraintLayout pagesLayout, ImageButton plusButton, TextView titleTextView, Toolbar toolbar,
      TextView toolbarTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.continueButton = continueButton;
    this.description = description;
    this.lessButton = lessButton;
    this.maxPhotosTextView = maxPhotosTextView;
    this.numPagesTextView = numPagesTextView;
    this.orderButton = orderButton;
    this.orderPhotosTextView = orderPhotosTextView;
    this.pagesLayout = pagesLayout;
    this.plusButton = plusButton;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.toolbarTextView = toolbarTextView;
  }

  /**
   * root supplies layout parameters for the new tree, and attachToRoot decides whether the tree is
   * also added to root.
   */
  @NonNull
  public static ActivityAutomaticConfigBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAutomaticConfigBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAutomaticConfigBinding>inflateInternal(inflater, R.layout.activity_automatic_config, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAutomaticConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAutomaticConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the tree comes back detached and with no parent layout
    // parameters.
    return ViewDataBinding.<ActivityAutomaticConfigBinding>inflateInternal(inflater, R.layout.activity_automatic_config, null, false, component);
  }

  /**
   * Wraps an existing tree without inflating anything; the view should be the root of a tree
   * inflated from activity_automatic_config.
   */
  public static ActivityAutomaticConfigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAutomaticConfigBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a plain ViewDataBinding, which the cast narrows to this type.
    return (ActivityAutomaticConfigBinding)bind(component, view, R.layout.activity_automatic_config);
  }
}
