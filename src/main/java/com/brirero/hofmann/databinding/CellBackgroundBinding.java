/*
 * Declares the typed binding for cell_background and the ways to obtain one. The inflate overloads
 * create the view tree, and bind wraps a tree that already exists. Each overload without a
 * component argument fills in DataBindingUtil's default component and delegates to its deprecated
 * sibling, which calls ViewDataBinding.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * View holder for R.layout.cell_background. The root is itself backgroundTextView, the name of one
 * background type.
 */
public abstract class CellBackgroundBinding extends ViewDataBinding {
  @NonNull
  public final TextView backgroundTextView;

  /**
   * _localFieldCount goes straight to ViewDataBinding; CellBackgroundBindingImpl passes 0.
   */
  protected CellBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView backgroundTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundTextView = backgroundTextView;
  }

  @NonNull
  public static CellBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout params and the view is not added to
    // it.
    return ViewDataBinding.<CellBackgroundBinding>inflateInternal(inflater, R.layout.cell_background, root, attachToRoot, component);
  }

  @NonNull
  public static CellBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout_ attributes have nothing to resolve against.
    return ViewDataBinding.<CellBackgroundBinding>inflateInternal(inflater, R.layout.cell_background, null, false, component);
  }

  /**
   * The view must be the root of a cell_background layout.
   */
  public static CellBackgroundBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellBackgroundBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from cell_background, which is why it must be that
    // layout's root.
    return (CellBackgroundBinding)bind(component, view, R.layout.cell_background);
  }
}
