/*
 * Exposes the title EditText, done button and two text views of the dialog_album_title layout as
 * final public fields. The static inflate and bind factories create the binding either by
 * inflating the layout or by wrapping a view that already exists. The single-argument-style
 * overloads fill in DataBindingUtil's default component and forward to the deprecated variants,
 * which pass R.layout.dialog_album_title to ViewDataBinding.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class DialogAlbumTitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final EditText titleEditText;

  /**
   * Only subclasses can call this. Each view argument is kept unchanged in its matching final
   * field.
   */
  protected DialogAlbumTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descriptionTextView, Button doneButton, TextView textView5, EditText titleEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionTextView = descriptionTextView;
    this.doneButton = doneButton;
    this.textView5 = textView5;
    this.titleEditText = titleEditText;
  }

  @NonNull
  public static DialogAlbumTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params for the root, and the root joins parent only when
    // attachToParent is true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAlbumTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogAlbumTitleBinding>inflateInternal(inflater, R.layout.dialog_album_title, parent, attachToParent, component);
  }

  @NonNull
  public static DialogAlbumTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAlbumTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root view is returned detached, and the caller adds it to a window or
    // container.
    return ViewDataBinding.<DialogAlbumTitleBinding>inflateInternal(inflater, R.layout.dialog_album_title, null, false, component);
  }

  public static DialogAlbumTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAlbumTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must already hold dialog_album_title content. The binding returned for it is cast
    // to this type.
    return (DialogAlbumTitleBinding)bind(component, view, R.layout.dialog_album_title);
  }
}
