/*
 * Binds the cross-selling dialog's close button and its RecyclerView to final public fields. The
 * static factories inflate R.layout.dialog_cross_selling or wrap a view that already exists.
 * Overloads without a component supply DataBindingUtil's default one and forward to the deprecated
 * variants, which pass the layout id to ViewDataBinding.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brirero.hofmann.R;

public abstract class DialogCrossSellingBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonClose;

  @NonNull
  public final RecyclerView recyclerCrossSelling;

  /**
   * Subclasses pass in the close button and list, which are stored without change.
   */
  protected DialogCrossSellingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonClose, RecyclerView recyclerCrossSelling) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonClose = buttonClose;
    this.recyclerCrossSelling = recyclerCrossSelling;
  }

  @NonNull
  public static DialogCrossSellingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is also added to parent. Otherwise parent only shapes
    // its layout params.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCrossSellingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogCrossSellingBinding>inflateInternal(inflater, R.layout.dialog_cross_selling, parent, attachToParent, component);
  }

  @NonNull
  public static DialogCrossSellingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCrossSellingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns an unattached root, because no parent is given.
    return ViewDataBinding.<DialogCrossSellingBinding>inflateInternal(inflater, R.layout.dialog_cross_selling, null, false, component);
  }

  public static DialogCrossSellingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCrossSellingBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that already holds dialog_cross_selling content, then casts the result.
    return (DialogCrossSellingBinding)bind(component, view, R.layout.dialog_cross_selling);
  }
}
