/*
 * Gives typed access to the two views of the fragment_promo layout, the root ConstraintLayout and
 * one ImageView, through final fields set in the constructor. Static inflate overloads produce the
 * binding from this layout with or without a parent, and bind overloads wrap an existing view.
 * Overloads without a component argument pass DataBindingUtil's default component to their
 * deprecated counterparts, which call into ViewDataBinding with this layout's id.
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

public abstract class FragmentPromoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  /**
   * Argument order must be root layout then image view, matching the field assignments below.
   */
  protected FragmentPromoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentLayout, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.imageView = imageView;
  }

  @NonNull
  public static FragmentPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component so no component needs to be chosen.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new root to the parent; false uses the parent only for layout
    // params.
    return ViewDataBinding.<FragmentPromoBinding>inflateInternal(inflater, R.layout.fragment_promo, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so the caller is responsible for adding the root to a container.
    return ViewDataBinding.<FragmentPromoBinding>inflateInternal(inflater, R.layout.fragment_promo, null, false, component);
  }

  @NonNull
  public static FragmentPromoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPromoBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding confirm the view belongs to fragment_promo before the
    // cast.
    return (FragmentPromoBinding)bind(component, view, R.layout.fragment_promo);
  }
}
