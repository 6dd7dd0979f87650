/*
 * Gives typed access to the eleven views of the activity_photos_selection layout. Callers get an
 * instance from inflate, which builds the view tree from the layout, or from bind, which wraps a
 * tree that was already inflated from it. Every overload ends in a ViewDataBinding helper called
 * with R.layout.activity_photos_selection. The non-deprecated overloads supply
 * DataBindingUtil.getDefaultComponent() and pass it to their deprecated counterparts.
 * ActivityPhotosSelectionBindingImpl in this package finds the views by id and hands them to the
 * protected constructor.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brirero.hofmann.R;

/**
 * Typed handles to the eleven views of activity_photos_selection. Each is final, marked non-null, and
 * assigned once in the constructor.
 */
public abstract class ActivityPhotosSelectionBinding extends ViewDataBinding {
  /**
   * Fields and constructor parameters are in alphabetical order of name. The Impl's slot numbers
   * follow a different order: bannerPhotoLowQualityLinear is the first parameter but slot 11.
   */
  @NonNull
  public final LinearLayout bannerPhotoLowQualityLinear;

  @NonNull
  public final View bottomBackgroundView;

  @NonNull
  public final View bottomGradientView;

  @NonNull
  public final TextView categoriesButton;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final RecyclerView photosRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton zoomButton;


  /**
   * The subclass must pass the views in this parameter order.
   */
  protected ActivityPhotosSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bannerPhotoLowQualityLinear, View bottomBackgroundView, View bottomGradientView,
      TextView categoriesButton, Button continueButton, RecyclerView photosRecyclerView,
      ProgressBar progressBar, TextView subtitleTextView, TextView titleTextView, Toolbar toolbar,
      ImageButton zoomButton) {
    // super runs before any field is assigned, as Java requires. The Impl passes 0 for
    // _localFieldCount, and its onFieldChange never reports a change.
    super(_bindingComponent, _root, _localFieldCount);
    // Parameters map one-to-one onto fields by position. Swapping two arguments of the same type,
    // such as the three TextViews or the two Views, still compiles but points a field at the wrong
    // view.
    this.bannerPhotoLowQualityLinear = bannerPhotoLowQualityLinear;
    this.bottomBackgroundView = bottomBackgroundView;
    this.bottomGradientView = bottomGradientView;
    this.categoriesButton = categoriesButton;
    this.continueButton = continueButton;
    this.photosRecyclerView = photosRecyclerView;
    this.progressBar = progressBar;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.zoomButton = zoomButton;
  }

  /**
   * Inflates activity_photos_selection with the default component. With attachToRoot false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static ActivityPhotosSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Differs from the four-argument overload only in passing the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhotosSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by resource id and attaches the result to root only when
    // attachToRoot is true. It returns the binding for the new tree, typed by the explicit generic
    // argument.
    return ViewDataBinding.<ActivityPhotosSelectionBinding>inflateInternal(inflater, R.layout.activity_photos_selection, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout parameters come from whatever container the root is later
   * added to.
   */
  @NonNull
  public static ActivityPhotosSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhotosSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root with attachToRoot false returns a tree that has no parent.
    return ViewDataBinding.<ActivityPhotosSelectionBinding>inflateInternal(inflater, R.layout.activity_photos_selection, null, false, component);
  }

  public static ActivityPhotosSelectionBinding bind(@NonNull View view) {
    // bind does not inflate anything. The view must already be the root of a tree inflated from
    // activity_photos_selection.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhotosSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a plain ViewDataBinding, so the result is cast to this type.
    return (ActivityPhotosSelectionBinding)bind(component, view, R.layout.activity_photos_selection);
  }
}
