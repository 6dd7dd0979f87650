/*
 * Holds fixed references to the continue button and two text views of the dialog_album_pages
 * layout. Static factories build an instance either by inflating that layout or from a view that
 * is already inflated. Each non-deprecated factory passes DataBindingUtil's default component to
 * its deprecated twin, which calls the ViewDataBinding helpers with this layout's id.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class DialogAlbumPagesBinding extends ViewDataBinding {
  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView textView3;

  /**
   * The constructor is protected, so instances come through the static factories. The views are
   * stored as given, and the final fields never change after that.
   */
  protected DialogAlbumPagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button continueButton, TextView descriptionTextView, TextView textView3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.descriptionTextView = descriptionTextView;
    this.textView3 = textView3;
  }

  @NonNull
  public static DialogAlbumPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it supplies the layout params for the inflated root. attachToParent
    // decides whether the root is also added to parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAlbumPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogAlbumPagesBinding>inflateInternal(inflater, R.layout.dialog_album_pages, parent, attachToParent, component);
  }

  @NonNull
  public static DialogAlbumPagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAlbumPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the root view
    // itself.
    return ViewDataBinding.<DialogAlbumPagesBinding>inflateInternal(inflater, R.layout.dialog_album_pages, null, false, component);
  }

  public static DialogAlbumPagesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAlbumPagesBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated dialog_album_pages view instead of inflating a new one, and casts
    // the result to this type.
    return (DialogAlbumPagesBinding)bind(component, view, R.layout.dialog_album_pages);
  }
}
