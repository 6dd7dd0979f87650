/*
 * Abstract data binding holder for the type-selection dialog: a title, a RecyclerView and two
 * plain View elements used as separator and shadow. The inflate overloads all finish in
 * ViewDataBinding.inflateInternal with R.layout.dialog_select_type, and the bind overloads map an
 * existing view. Variants without a component take DataBindingUtil.getDefaultComponent(). The
 * list's adapter and contents are not set here; callers work through recyclerType.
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
import androidx.recyclerview.widget.RecyclerView;

import com.brirero.hofmann.R;

public abstract class DialogSelectTypeBinding extends ViewDataBinding {
  @NonNull
  public final View imageSeparator;

  @NonNull
  public final RecyclerView recyclerType;

  @NonNull
  public final View shadowItemRecycler;

  @NonNull
  public final TextView titleTextView;

  /**
   * imageSeparator and shadowItemRecycler are typed as plain View, so only View methods are
   * available on them without a cast.
   */
  protected DialogSelectTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View imageSeparator, RecyclerView recyclerType, View shadowItemRecycler,
      TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageSeparator = imageSeparator;
    this.recyclerType = recyclerType;
    this.shadowItemRecycler = shadowItemRecycler;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public static DialogSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, then delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns the binding instance that inflateInternal creates for it.
    return ViewDataBinding.<DialogSelectTypeBinding>inflateInternal(inflater, R.layout.dialog_select_type, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The result is not attached to any container.
    return ViewDataBinding.<DialogSelectTypeBinding>inflateInternal(inflater, R.layout.dialog_select_type, null, false, component);
  }

  @NonNull
  public static DialogSelectTypeBinding bind(@NonNull View view) {
    // Wraps an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @Nullable
  public static DialogSelectTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast to this type after binding R.layout.dialog_select_type. May be null, as annotated.
    return (DialogSelectTypeBinding)bind(component, view, R.layout.dialog_select_type);
  }
}
