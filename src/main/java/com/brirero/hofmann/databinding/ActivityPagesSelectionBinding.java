/*
 * Declares typed handles to the views of the pages-selection layout, namely three buttons, six
 * text views and a toolbar, plus the static ways to obtain them. The inflate overloads go through
 * ViewDataBinding.inflateInternal with R.layout.activity_pages_selection, and the bind overloads
 * wrap a view that is already inflated. Each overload without a component argument fetches
 * DataBindingUtil.getDefaultComponent and delegates to the deprecated overload that takes one.
 * Every path therefore ends in one of those two library calls.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * Typed handles to the ten views of activity_pages_selection. Each is final, marked non-null, and
 * assigned once in the constructor.
 */
public abstract class ActivityPagesSelectionBinding extends ViewDataBinding {
  /**
   * Each handle keeps the reference the subclass resolved at construction, and since the fields
   * are final none is ever reassigned.
   */
  @NonNull
  public final TextView discountedPrice24TextView;

  @NonNull
  public final TextView discountedPrice36TextView;

  @NonNull
  public final TextView discountedPrice48TextView;

  @NonNull
  public final Button photos24Button;

  @NonNull
  public final Button photos36Button;

  @NonNull
  public final Button photos48Button;

  @NonNull
  public final TextView price24TextView;

  @NonNull
  public final TextView price36TextView;

  @NonNull
  public final TextView price48TextView;

  @NonNull
  public final Toolbar toolbar;


  /**
   * The subclass must pass the views in this parameter order.
   */
  protected ActivityPagesSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView discountedPrice24TextView, TextView discountedPrice36TextView,
      TextView discountedPrice48TextView, Button photos24Button, Button photos36Button,
      Button photos48Button, TextView price24TextView, TextView price36TextView,
      TextView price48TextView, Toolbar toolbar) {
    // Gives the library the root and the number of observable fields the subclass tracks before
    // any handle is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.discountedPrice24TextView = discountedPrice24TextView;
    this.discountedPrice36TextView = discountedPrice36TextView;
    this.discountedPrice48TextView = discountedPrice48TextView;
    this.photos24Button = photos24Button;
    this.photos36Button = photos36Button;
    this.photos48Button = photos48Button;
    this.price24TextView = price24TextView;
    this.price36TextView = price36TextView;
    this.price48TextView = price48TextView;
    this.toolbar = toolbar;
  }

  /**
   * Inflates activity_pages_selection with the default component. With attachToRoot false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static ActivityPagesSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes the component straight to inflateInternal; the non-deprecated overload above is the one
   * that supplies the default component.
   */
  @NonNull
  @Deprecated
  public static ActivityPagesSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument lets the generic result of inflateInternal come back as this type
    // without a cast.
    return ViewDataBinding.<ActivityPagesSelectionBinding>inflateInternal(inflater, R.layout.activity_pages_selection, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout parameters come from whatever container the root is later
   * added to.
   */
  @NonNull
  public static ActivityPagesSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPagesSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPagesSelectionBinding>inflateInternal(inflater, R.layout.activity_pages_selection, null, false, component);
  }

  /**
   * Wraps an already inflated root view using the default component.
   */
  public static ActivityPagesSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPagesSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited static bind returns the base ViewDataBinding type, so the result is narrowed
    // to this class.
    return (ActivityPagesSelectionBinding)bind(component, view, R.layout.activity_pages_selection);
  }
}
