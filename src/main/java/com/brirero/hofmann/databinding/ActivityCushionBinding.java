/*
 * Holds typed references to the views of the activity_cushion layout, such as the ViewPager2
 * cushionViewPager, the four size ImageButtons and the velvet and sailcloth Buttons, and provides
 * static inflate and bind factories for it. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to their deprecated counterparts, which supply
 * R.layout.activity_cushion to ViewDataBinding. The final fields are assigned once, in the
 * protected constructor, by whichever concrete subclass builds the binding.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.brirero.hofmann.R;

/**
 * Fields are listed alphabetically, matching the constructor's parameter order, so a field's
 * position says nothing about where its view sits in the layout.
 */
public abstract class ActivityCushionBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 cushionViewPager;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final ImageButton materialButton;

  @NonNull
  public final TextView materialTextView;

  @NonNull
  public final ImageView materialsArrowImageView;

  @NonNull
  public final ConstraintLayout materialsLayout;

  @NonNull
  public final ImageView optionsImageView;

  @NonNull
  public final Button orderButton;

  @NonNull
  public final LinearLayout pageControlLayout;

  @NonNull
  public final Button sailclothButton;

  /**
   * size1Button through size4Button are ImageButtons while sizeButton is a plain Button, so code
   * that treats them alike must go through a common supertype such as View.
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
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolsBackgroundView;

  @NonNull
  public final Button velvetButton;

  /**
   * Twenty-four view arguments follow the three base-class arguments, and their order must match
   * the fields exactly; mixing up two of the same type, such as two Buttons, would still compile.
   */
  protected ActivityCushionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 cushionViewPager, Button dismissButton, ProgressBar loadingProgressBar,
      TextView loadingTextView, ImageButton materialButton, TextView materialTextView,
      ImageView materialsArrowImageView, ConstraintLayout materialsLayout,
      ImageView optionsImageView, Button orderButton, LinearLayout pageControlLayout,
      Button sailclothButton, ImageButton size1Button, ImageButton size2Button,
      ImageButton size3Button, ImageButton size4Button, ImageView sizeArrowImageView,
      Button sizeButton, ConstraintLayout sizeLayout, TextView sizeTextView,
      TextView titleTextView, Toolbar toolbar, View toolsBackgroundView, Button velvetButton) {
    // The base class gets the component, the root view and the number of observed local fields
    // before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.cushionViewPager = cushionViewPager;
    this.dismissButton = dismissButton;
    this.loadingProgressBar = loadingProgressBar;
    this.loadingTextView = loadingTextView;
    this.materialButton = materialButton;
    this.materialTextView = materialTextView;
    this.materialsArrowImageView = materialsArrowImageView;
    this.materialsLayout = materialsLayout;
    this.optionsImageView = optionsImageView;
    this.orderButton = orderButton;
    this.pageControlLayout = pageControlLayout;
    this.sailclothButton = sailclothButton;
    this.size1Button = size1Button;
    this.size2Button = size2Button;
    this.size3Button = size3Button;
    this.size4Button = size4Button;
    this.sizeArrowImageView = sizeArrowImageView;
    this.sizeButton = sizeButton;
    this.sizeLayout = sizeLayout;
    this.sizeTextView = sizeTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.toolsBackgroundView = toolsBackgroundView;
    this.velvetButton = velvetButton;
  }

  @NonNull
  public static ActivityCushionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCushionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The layout is inflated with no parent and not attached, so the caller adds getRoot() to the
    // window or a parent.
    return ViewDataBinding.<ActivityCushionBinding>inflateInternal(inflater, R.layout.activity_cushion, null, false, component);
  }

  @NonNull
  public static ActivityCushionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplying root lets its layout parameters shape the inflated root; attachToRoot true also
    // adds the root to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCushionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCushionBinding>inflateInternal(inflater, R.layout.activity_cushion, root, attachToRoot, component);
  }

  public static ActivityCushionBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_cushion, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCushionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the binding found for this view and layout ID is an
    // ActivityCushionBinding.
    return (ActivityCushionBinding)bind(component, view, R.layout.activity_cushion);
  }
}
