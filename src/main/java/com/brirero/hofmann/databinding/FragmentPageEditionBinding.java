/*
 * Holds the eleven views of the fragment_page_edition layout and the static factories that create
 * the binding. Four of the fields are plain View instances named as barriers, alongside a shadow
 * view, image views, a PhotosLayout, a ProgressBar and the root ConstraintLayout. Inflation with
 * or without a parent, and binding to an existing view, all reach ViewDataBinding with this
 * layout's id; overloads lacking a component argument substitute DataBindingUtil's default one.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.PhotosLayout;

public abstract class FragmentPageEditionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView alphaImage;

  /**
   * Typed as View rather than a widget subclass, so only generic View operations such as
   * visibility or size are available on it without a cast.
   */
  @NonNull
  public final View bottomBarrierView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View leftBarrierView;

  @NonNull
  public final ImageView pageBackground;

  @NonNull
  public final PhotosLayout pageLayout;

  @NonNull
  public final ProgressBar pagePhotoLoader;

  @NonNull
  public final View rightBarrierView;

  @NonNull
  public final ImageView rightEditImageView;

  @NonNull
  public final View shadowView;

  @NonNull
  public final View topBarrierView;

  /**
   * Parameters follow alphabetical field order, not the order the views appear in the layout;
   * subclasses must match this sequence exactly or views land in the wrong fields.
   */
  protected FragmentPageEditionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView alphaImage, View bottomBarrierView, ConstraintLayout contentLayout,
      View leftBarrierView, ImageView pageBackground, PhotosLayout pageLayout,
      ProgressBar pagePhotoLoader, View rightBarrierView, ImageView rightEditImageView,
      View shadowView, View topBarrierView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alphaImage = alphaImage;
    this.bottomBarrierView = bottomBarrierView;
    this.contentLayout = contentLayout;
    this.leftBarrierView = leftBarrierView;
    this.pageBackground = pageBackground;
    this.pageLayout = pageLayout;
    this.pagePhotoLoader = pagePhotoLoader;
    this.rightBarrierView = rightBarrierView;
    this.rightEditImageView = rightEditImageView;
    this.shadowView = shadowView;
    this.topBarrierView = topBarrierView;
  }

  @NonNull
  public static FragmentPageEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPageEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Builds the binding through ViewDataBinding; attachToRoot controls whether the root is added
    // to the parent or only measured against its layout params.
    return ViewDataBinding.<FragmentPageEditionBinding>inflateInternal(inflater, R.layout.fragment_page_edition, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPageEditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPageEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: no parent, nothing attached, so a caller must add the returned root
    // itself.
    return ViewDataBinding.<FragmentPageEditionBinding>inflateInternal(inflater, R.layout.fragment_page_edition, null, false, component);
  }

  @NonNull
  public static FragmentPageEditionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPageEditionBinding bind(@NonNull View view, @Nullable Object component) {
    // Checks the view against fragment_page_edition via ViewDataBinding before the narrowing cast
    // to this type.
    return (FragmentPageEditionBinding)bind(component, view, R.layout.fragment_page_edition);
  }
}
