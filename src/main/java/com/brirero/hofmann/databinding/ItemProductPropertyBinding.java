/*
 * Binding for the item_product_property layout, exposing an ImageButton and a TextView as final
 * fields. Unlike the fragment bindings alongside it, neither field holds a ConstraintLayout root.
 * The static inflate overloads build the views from this layout either under a parent or detached,
 * and the bind overloads wrap an existing view; those without a component argument pass
 * DataBindingUtil's default component on, and all paths reach ViewDataBinding with this layout's
 * id.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class ItemProductPropertyBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final TextView text;

  /**
   * Subclasses must pass the button before the text view, matching the assignments below.
   */
  protected ItemProductPropertyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton imageButton, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageButton = imageButton;
    this.text = text;
  }

  @NonNull
  public static ItemProductPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Equivalent to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProductPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the root is added to the parent; otherwise the parent only shapes
    // layout params, as a list adapter needs when creating item views.
    return ViewDataBinding.<ItemProductPropertyBinding>inflateInternal(inflater, R.layout.item_product_property, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProductPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProductPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached root with no parent-derived layout params.
    return ViewDataBinding.<ItemProductPropertyBinding>inflateInternal(inflater, R.layout.item_product_property, null, false, component);
  }

  @NonNull
  public static ItemProductPropertyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProductPropertyBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding matches the view to item_product_property by layout id before the cast
    // narrows the result.
    return (ItemProductPropertyBinding)bind(component, view, R.layout.item_product_property);
  }
}
