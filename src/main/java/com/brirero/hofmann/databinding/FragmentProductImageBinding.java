/*
 * Declares the binding for fragment_product_image, holding its root ConstraintLayout, an ImageView
 * and a TextView as final fields assigned once in the constructor. Static inflate overloads create
 * the views from this layout, either under a given parent or detached, and bind overloads wrap a
 * view that already exists. Every overload without a component argument supplies DataBindingUtil's
 * default component and forwards, so all paths end at ViewDataBinding with this layout's id.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class FragmentProductImageBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  /**
   * Subclasses pass the views in this exact order; _localFieldCount tells ViewDataBinding how many
   * observed fields to track.
   */
  protected FragmentProductImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentLayout, ImageView imageView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.textView = textView;
  }

  @NonNull
  public static FragmentProductImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form called with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent supplies layout params; attachToRoot decides whether the inflated root is also
    // added to it.
    return ViewDataBinding.<FragmentProductImageBinding>inflateInternal(inflater, R.layout.fragment_product_image, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProductImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProductImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root comes back detached with no parent-derived layout params.
    return ViewDataBinding.<FragmentProductImageBinding>inflateInternal(inflater, R.layout.fragment_product_image, null, false, component);
  }

  @NonNull
  public static FragmentProductImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProductImageBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding resolves the binding for this layout id; the cast then narrows it to this
    // type.
    return (FragmentProductImageBinding)bind(component, view, R.layout.fragment_product_image);
  }
}
