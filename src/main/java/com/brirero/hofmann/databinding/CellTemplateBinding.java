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

/**
 * Holds the container, the selection marker and the template image of the cell_template layout.
 * The template image is a LoaderImageView rather than a plain ImageView.
 */
public abstract class CellTemplateBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintCell;

  @NonNull
  public final ImageView selectedTemplateImageView;

  @NonNull
  public final LoaderImageView templateImageView;

  /**
   * Arguments are stored in order. The two image parameters differ in type, so only a call that
   * fits both types would compile with them swapped.
   */
  protected CellTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintCell, ImageView selectedTemplateImageView,
      LoaderImageView templateImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintCell = constraintCell;
    this.selectedTemplateImageView = selectedTemplateImageView;
    this.templateImageView = templateImageView;
  }

  @NonNull
  public static CellTemplateBinding inflate(LayoutInflater inflater, ViewGroup root,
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
  public static CellTemplateBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params. With true, the inflated layout is
    // added to root.
    return ViewDataBinding.<CellTemplateBinding>inflateInternal(inflater, R.layout.cell_template, root, attachToRoot, component);
  }

  @NonNull
  public static CellTemplateBinding inflate(LayoutInflater inflater) {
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
  public static CellTemplateBinding inflate(LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached. The caller must add the returned root to a container.
    return ViewDataBinding.<CellTemplateBinding>inflateInternal(inflater, R.layout.cell_template, null, false, component);
  }

  public static CellTemplateBinding bind(@NonNull View view) {
    // The view must be the root of an inflated cell_template layout.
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
  public static CellTemplateBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on cell_template resolving to this binding type.
    return (CellTemplateBinding)bind(component, view, R.layout.cell_template);
  }
}
