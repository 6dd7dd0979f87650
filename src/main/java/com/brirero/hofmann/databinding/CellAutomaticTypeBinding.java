/*
 * Declares the public view fields for the cell_automatic_type layout and the static ways to obtain
 * them. Each overload without a component fills in DataBindingUtil's default component and
 * forwards to its deprecated twin. That twin passes the layout id to ViewDataBinding's
 * inflateInternal or bind, and the library builds the concrete binding, whose constructor supplies
 * the three views. The fields are final and set once, so they refer to the same views for the
 * binding's whole life.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * View holder for R.layout.cell_automatic_type: one automatic-creation type, its image, title and
 * description.
 */
public abstract class CellAutomaticTypeBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleTextView;

  /**
   * The views arrive in field-name order (description, image, title), not in layout order. The
   * concrete subclass passes 0 for _localFieldCount because no observable fields are tracked.
   */
  protected CellAutomaticTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descriptionTextView, ImageView imageView, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionTextView = descriptionTextView;
    this.imageView = imageView;
    this.titleTextView = titleTextView;
  }

  /**
   * attachToRoot true adds the view to root; false uses root only for layout parameters.
   */
  @NonNull
  public static CellAutomaticTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellAutomaticTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument fixes the generic return of inflateInternal to this binding type.
    return ViewDataBinding.<CellAutomaticTypeBinding>inflateInternal(inflater, R.layout.cell_automatic_type, root, attachToRoot, component);
  }

  /**
   * Without a parent, the layout_ attributes on the root element are ignored.
   */
  @NonNull
  public static CellAutomaticTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CellAutomaticTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false always yields a detached view.
    return ViewDataBinding.<CellAutomaticTypeBinding>inflateInternal(inflater, R.layout.cell_automatic_type, null, false, component);
  }

  /**
   * The view must be the root of a cell_automatic_type layout.
   */
  public static CellAutomaticTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CellAutomaticTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which generated binding the library creates; the cast narrows its
    // general ViewDataBinding result.
    return (CellAutomaticTypeBinding)bind(component, view, R.layout.cell_automatic_type);
  }
}
