/*
 * Declares typed fields for the photo-style layout's three buttons and toolbar, plus the static
 * entry points that create a binding for it. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_photos_style, and bind goes through the
 * ViewDataBinding bind lookup for the same layout id. The overloads without a component argument
 * fill in DataBindingUtil.getDefaultComponent().
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * Typed handles to the four views of activity_photos_style. Each is final, marked non-null, and
 * assigned once in the constructor.
 */
public abstract class ActivityPhotosStyleBinding extends ViewDataBinding {
  @NonNull
  public final Button landscapeButton;

  @NonNull
  public final Button mixedButton;

  @NonNull
  public final Button squareButton;

  @NonNull
  public final Toolbar toolbar;


  /**
   * Subclasses pass in the views already found in the inflated tree; _localFieldCount is forwarded
   * unchanged to ViewDataBinding.
   */
  protected ActivityPhotosStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button landscapeButton, Button mixedButton, Button squareButton, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.landscapeButton = landscapeButton;
    this.mixedButton = mixedButton;
    this.squareButton = squareButton;
    this.toolbar = toolbar;
  }

  /**
   * Inflates activity_photos_style with the default component. With attachToRoot false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static ActivityPhotosStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhotosStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPhotosStyleBinding>inflateInternal(inflater, R.layout.activity_photos_style, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPhotosStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToRoot false, so the new view
    // gets no layout parameters from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhotosStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPhotosStyleBinding>inflateInternal(inflater, R.layout.activity_photos_style, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout rather than inflating a new one, using the
   * default component.
   */
  public static ActivityPhotosStyleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhotosStyleBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so view is expected to be the root of
    // activity_photos_style.
    return (ActivityPhotosStyleBinding)bind(component, view, R.layout.activity_photos_style);
  }
}
