/*
 * Exposes four views of the cell_magnet_shaped layout: the ImageViews editImageView, maskImageView
 * and qualityImageView, and a PhotoView named photoImageView. Instances come from the static
 * inflate overloads, which route through ViewDataBinding.inflateInternal, or from bind on a view
 * already inflated; both use R.layout.cell_magnet_shaped. Overloads without a component argument
 * substitute DataBindingUtil.getDefaultComponent() and delegate to the deprecated component
 * versions.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.PhotoView;

public abstract class CellMagnetShapedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView editImageView;

  @NonNull
  public final ImageView maskImageView;

  @NonNull
  public final PhotoView photoImageView;

  @NonNull
  public final ImageView qualityImageView;

  /**
   * The subclass resolves all four views before calling. The fields are final, so a binding points
   * at the same views for its whole lifetime.
   */
  protected CellMagnetShapedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView editImageView, ImageView maskImageView, PhotoView photoImageView,
      ImageView qualityImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editImageView = editImageView;
    this.maskImageView = maskImageView;
    this.photoImageView = photoImageView;
    this.qualityImageView = qualityImageView;
  }

  @NonNull
  public static CellMagnetShapedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellMagnetShapedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. With attachToRoot true the inflated views are added to it and take its
    // layout params.
    return ViewDataBinding.<CellMagnetShapedBinding>inflateInternal(inflater, R.layout.cell_magnet_shaped, root, attachToRoot, component);
  }

  @NonNull
  public static CellMagnetShapedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellMagnetShapedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: the returned root view has no parent.
    return ViewDataBinding.<CellMagnetShapedBinding>inflateInternal(inflater, R.layout.cell_magnet_shaped, null, false, component);
  }

  public static CellMagnetShapedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellMagnetShapedBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view whose layout is cell_magnet_shaped; the base call picks the binding class by
    // that layout id.
    return (CellMagnetShapedBinding)bind(component, view, R.layout.cell_magnet_shaped);
  }
}
