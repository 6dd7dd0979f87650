/*
 * Exposes the cell_option layout's three views, a Button named optionButton, an ImageButton named
 * optionImageButton and a TextView named optionTextView, and gives static ways to get the binding.
 * Every inflate overload ends in ViewDataBinding.inflateInternal and every bind overload ends in
 * the base bind, both with R.layout.cell_option. Versions without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class CellOptionBinding extends ViewDataBinding {
  @NonNull
  public final Button optionButton;

  @NonNull
  public final ImageButton optionImageButton;

  @NonNull
  public final TextView optionTextView;

  /**
   * The concrete subclass resolves the views from the layout and passes them in; each field is
   * final and set once.
   */
  protected CellOptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button optionButton, ImageButton optionImageButton, TextView optionTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionButton = optionButton;
    this.optionImageButton = optionImageButton;
    this.optionTextView = optionTextView;
  }

  @NonNull
  public static CellOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new views are added to root; otherwise root only supplies
    // layout params.
    return ViewDataBinding.<CellOptionBinding>inflateInternal(inflater, R.layout.cell_option, root, attachToRoot, component);
  }

  @NonNull
  public static CellOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, for callers that add the root view themselves.
    return ViewDataBinding.<CellOptionBinding>inflateInternal(inflater, R.layout.cell_option, null, false, component);
  }

  public static CellOptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellOptionBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from cell_option, since that layout id picks the binding that
    // is cast here.
    return (CellOptionBinding)bind(component, view, R.layout.cell_option);
  }
}
