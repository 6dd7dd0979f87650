/*
 * Gives typed, non-null access to the views of the activity_prints_pack layout: the toolbar and
 * title, a prints list, a sizes list inside its own layout with top and bottom arrow images and a
 * background, an options layout with border and matte image buttons and texts, gradient and line
 * views, loading indicators, and order and dismiss buttons. Instances come only from the static
 * factories. The overloads without a component supply the library's default and delegate to the
 * deprecated Object-typed overloads. Those overloads inflate or bind by layout id, and the library
 * creates the concrete subclass that resolves each view.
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
import androidx.recyclerview.widget.RecyclerView;

import com.brirero.hofmann.R;

public abstract class ActivityPrintsPackBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton borderButton;

  @NonNull
  public final TextView borderTextView;

  /**
   * Typed as plain View, like the other gradient, line and background fields, so only View methods
   * are available without a cast.
   */
  @NonNull
  public final View bottomGradientView;

  @NonNull
  public final View bottomLineView;

  /**
   * A separate ConstraintLayout field; optionsLayout and sizesLayout are two more of the same
   * type, so passing them to the constructor in the wrong order would still compile.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final ImageButton matteButton;

  @NonNull
  public final TextView matteTextView;

  @NonNull
  public final View optionsBackgroundView;

  @NonNull
  public final ImageView optionsBottomArrowImageView;

  @NonNull
  public final ConstraintLayout optionsLayout;

  @NonNull
  public final ImageView optionsTopArrowImageView;

  @NonNull
  public final Button orderButton;

  /**
   * One of two RecyclerView fields; sizesRecyclerView is the other, and each needs its own
   * adapter.
   */
  @NonNull
  public final RecyclerView printsRecyclerView;

  @NonNull
  public final View sizesBackgroundView;

  @NonNull
  public final ImageView sizesBottomArrowImageView;

  @NonNull
  public final ConstraintLayout sizesLayout;

  @NonNull
  public final RecyclerView sizesRecyclerView;

  @NonNull
  public final ImageView sizesTopArrowImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View topGradientView;

  @NonNull
  public final View topLineView;

  /**
   * Takes 25 views in alphabetical field order. The subclass must pass them in exactly this order:
   * several parameters share a type (View, ImageView, ConstraintLayout, RecyclerView, TextView,
   * ImageButton), so a swap would compile and wire the wrong view to a field.
   */
  protected ActivityPrintsPackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton borderButton, TextView borderTextView, View bottomGradientView,
      View bottomLineView, ConstraintLayout contentLayout, Button dismissButton,
      ProgressBar loadingProgressBar, TextView loadingTextView, ImageButton matteButton,
      TextView matteTextView, View optionsBackgroundView, ImageView optionsBottomArrowImageView,
      ConstraintLayout optionsLayout, ImageView optionsTopArrowImageView, Button orderButton,
      RecyclerView printsRecyclerView, View sizesBackgroundView,
      ImageView sizesBottomArrowImageView, ConstraintLayout sizesLayout,
      RecyclerView sizesRecyclerView, ImageView sizesTopArrowImageView, TextView titleTextView,
      Toolbar toolbar, View topGradientView, View topLineView) {
    // _localFieldCount counts observable fields watched by the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.borderButton = borderButton;
    this.borderTextView = borderTextView;
    this.bottomGradientView = bottomGradientView;
    this.bottomLineView = bottomLineView;
    this.contentLayout = contentLayout;
    this.dismissButton = dismissButton;
    this.loadingProgressBar = loadingProgressBar;
    this.loadingTextView = loadingTextView;
    this.matteButton = matteButton;
    this.matteTextView = matteTextView;
    this.optionsBackgroundView = optionsBackgroundView;
    this.optionsBottomArrowImageView = optionsBottomArrowImageView;
    this.optionsLayout = optionsLayout;
    this.optionsTopArrowImageView = optionsTopArrowImageView;
    this.orderButton = orderButton;
    this.printsRecyclerView = printsRecyclerView;
    this.sizesBackgroundView = sizesBackgroundView;
    this.sizesBottomArrowImageView = sizesBottomArrowImageView;
    this.sizesLayout = sizesLayout;
    this.sizesRecyclerView = sizesRecyclerView;
    this.sizesTopArrowImageView = sizesTopArrowImageView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.topGradientView = topGradientView;
    this.topLineView = topLineView;
  }

  @NonNull
  public static ActivityPrintsPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the tree to root; false only uses root for layout params, leaving the
    // caller to add getRoot().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityPrintsPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_prints_pack and returns the binding registered for that
    // id, so the cast holds.
    return (ActivityPrintsPackBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_prints_pack, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPrintsPackBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and not attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityPrintsPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityPrintsPackBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_prints_pack, null, false, component);
  }

  @NonNull
  public static ActivityPrintsPackBinding bind(@NonNull View view) {
    // For a tree already inflated from activity_prints_pack, such as after setContentView; the
    // default component is filled in.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityPrintsPackBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding by layout id, so this cast relies on view having been inflated
    // from activity_prints_pack.
    return (ActivityPrintsPackBinding)bind(component, view, R.layout.activity_prints_pack);
  }
}
