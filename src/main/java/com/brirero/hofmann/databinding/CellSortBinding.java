package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * Holds the image and position views of the cell_sort layout.
 */
public abstract class CellSortBinding extends ViewDataBinding {
  @NonNull
  public final ImageView photoImageView;

  @NonNull
  public final TextView positionTextView;

  /**
   * Order matters: the first view becomes photoImageView and the second becomes positionTextView.
   */
  protected CellSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView photoImageView, TextView positionTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.photoImageView = photoImageView;
    this.positionTextView = positionTextView;
  }

  @NonNull
  public static CellSortBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * <p><b>This method is deprecated!</b><ul>
   * <li>Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.</li>
   * </ul>
   */
  @NonNull
  @Deprecated
  public static CellSortBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params. With true, the layout is added to
    // it.
    return ViewDataBinding.<CellSortBinding>inflateInternal(inflater, R.layout.cell_sort, root, attachToRoot, component);
  }

  @NonNull
  public static CellSortBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * <p><b>This method is deprecated!</b><ul>
   * <li>Use {@link #inflate(LayoutInflater)} instead.</li>
   * </ul>
   */
  @NonNull
  @Deprecated
  public static CellSortBinding inflate(LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached. The caller must add the root to a container.
    return ViewDataBinding.<CellSortBinding>inflateInternal(inflater, R.layout.cell_sort, null, false, component);
  }

  public static CellSortBinding bind(@NonNull View view) {
    // The view must be the root of an inflated cell_sort layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * <p><b>This method is deprecated!</b><ul>
   * <li>Use {@link #bind(View)} instead.</li>
   * </ul>
   */
  @Deprecated
  public static CellSortBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on cell_sort resolving to this binding type.
    return (CellSortBinding)bind(component, view, R.layout.cell_sort);
  }
}
