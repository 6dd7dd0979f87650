/*
 * Exposes the cell_photo layout's views: the ConstraintLayout photoConstraint, a LoaderImageView
 * named photoImageView and the ImageView selectedImageView. Callers get the binding by inflating
 * the layout through a static inflate overload, which reaches ViewDataBinding.inflateInternal, or
 * by binding a view already inflated from R.layout.cell_photo. Overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() to the deprecated versions.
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
import com.brirero.hofmann.common.views.LoaderImageView;

public abstract class CellPhotoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout photoConstraint;

  @NonNull
  public final LoaderImageView photoImageView;

  @NonNull
  public final ImageView selectedImageView;

  /**
   * The subclass resolves the three views from the layout and passes them in this order.
   */
  protected CellPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout photoConstraint, LoaderImageView photoImageView,
      ImageView selectedImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoConstraint = photoConstraint;
    this.photoImageView = photoImageView;
    this.selectedImageView = selectedImageView;
  }

  @NonNull
  public static CellPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; the views join it only when attachToRoot is true.
    return ViewDataBinding.<CellPhotoBinding>inflateInternal(inflater, R.layout.cell_photo, root, attachToRoot, component);
  }

  @NonNull
  public static CellPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root has no layout params from a container.
    return ViewDataBinding.<CellPhotoBinding>inflateInternal(inflater, R.layout.cell_photo, null, false, component);
  }

  public static CellPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellPhotoBinding bind(@NonNull View view, @Nullable Object component) {
    // The base call chooses the binding class from the layout id, and the cast narrows it to this
    // type.
    return (CellPhotoBinding)bind(component, view, R.layout.cell_photo);
  }
}
