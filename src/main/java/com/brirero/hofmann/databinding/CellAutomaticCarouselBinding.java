/*
 * Exposes the content ConstraintLayout and the image view of the cell_automatic_carousel layout,
 * with static factories that inflate the layout or bind an existing view of it. Every path ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.cell_automatic_carousel.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() on to the deprecated
 * ones.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class CellAutomaticCarouselBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  /**
   * Receives both views already resolved; they are stored once and must not be null.
   */
  protected CellAutomaticCarouselBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout contentLayout, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.imageView = imageView;
  }

  @NonNull
  public static CellAutomaticCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellAutomaticCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null, and then attachToRoot has no effect.
    return ViewDataBinding.<CellAutomaticCarouselBinding>inflateInternal(inflater, R.layout.cell_automatic_carousel, root, attachToRoot, component);
  }

  @NonNull
  public static CellAutomaticCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellAutomaticCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return ViewDataBinding.<CellAutomaticCarouselBinding>inflateInternal(inflater, R.layout.cell_automatic_carousel, null, false, component);
  }

  public static CellAutomaticCarouselBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellAutomaticCarouselBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a cell_automatic_carousel layout for this cast.
    return (CellAutomaticCarouselBinding)bind(component, view, R.layout.cell_automatic_carousel);
  }
}
