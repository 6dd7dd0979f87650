/*
 * Exposes the two views of the fragment_page_dynamic_product layout, an AdornersLayout and the
 * root ConstraintLayout, and gives static ways to create the binding. The inflate overloads differ
 * only in whether a parent and attach flag are supplied; both end in
 * ViewDataBinding.inflateInternal with this layout's id. bind wraps an existing view instead of
 * inflating, and the overloads without a component supply DataBindingUtil's default one.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.AdornersLayout;

public abstract class FragmentPageDynamicProductBinding extends ViewDataBinding {
  @NonNull
  public final AdornersLayout canvasLayout;

  @NonNull
  public final ConstraintLayout dynamicProductView;

  /**
   * The order canvasLayout then dynamicProductView must match what subclasses pass; both end up
   * final and non-null.
   */
  protected FragmentPageDynamicProductBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AdornersLayout canvasLayout, ConstraintLayout dynamicProductView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.canvasLayout = canvasLayout;
    this.dynamicProductView = dynamicProductView;
  }

  @NonNull
  public static FragmentPageDynamicProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so this and the four-argument call with that component
    // behave alike.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPageDynamicProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated root to the given parent; false only uses the parent to
    // resolve layout params.
    return ViewDataBinding.<FragmentPageDynamicProductBinding>inflateInternal(inflater, R.layout.fragment_page_dynamic_product, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPageDynamicProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPageDynamicProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the result is detached and its layout params are not
    // taken from any container.
    return ViewDataBinding.<FragmentPageDynamicProductBinding>inflateInternal(inflater, R.layout.fragment_page_dynamic_product, null, false, component);
  }

  @NonNull
  public static FragmentPageDynamicProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPageDynamicProductBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Goes through ViewDataBinding's bind with the layout id so the view is matched to this layout
    // before the cast.
    return (FragmentPageDynamicProductBinding)bind(component, view, R.layout.fragment_page_dynamic_product);
  }
}
