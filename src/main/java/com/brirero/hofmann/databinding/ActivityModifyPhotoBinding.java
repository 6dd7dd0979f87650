/*
 * Holds final, typed references to the eleven views of the activity_modify_photo layout, among
 * them a PhotoView, a LoadingView and a Toolbar. A subclass locates the views and passes them to
 * the protected constructor, which stores each one in its field. The inflate factories inflate the
 * layout through ViewDataBinding.inflateInternal with R.layout.activity_modify_photo. The bind
 * factories attach a binding to a root that has already been inflated. Overloads without a
 * component use DataBindingUtil.getDefaultComponent().
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.LoadingView;
import com.brirero.hofmann.common.views.PhotoView;

public abstract class ActivityModifyPhotoBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final ImageView maskImageView;

  @NonNull
  public final PhotoView photoImageView;

  @NonNull
  public final ImageView qualityImageView;

  @NonNull
  public final TextView qualityTextView;

  @NonNull
  public final ImageButton replaceButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Arguments follow the alphabetical order of the field names, not the layout's order. For
   * example, ActivityModifyPhotoBindingImpl passes bindings[6] as editButton and bindings[1] as
   * toolbar. textView2 and textView6 are both TextViews and sit side by side, so exchanging them
   * still compiles.
   */
  protected ActivityModifyPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton editButton, LoadingView loadingView, ImageView maskImageView,
      PhotoView photoImageView, ImageView qualityImageView, TextView qualityTextView,
      ImageButton replaceButton, Button saveButton, TextView textView2, TextView textView6,
      Toolbar toolbar) {
    // The base class receives the root and component before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.editButton = editButton;
    this.loadingView = loadingView;
    this.maskImageView = maskImageView;
    this.photoImageView = photoImageView;
    this.qualityImageView = qualityImageView;
    this.qualityTextView = qualityTextView;
    this.replaceButton = replaceButton;
    this.saveButton = saveButton;
    this.textView2 = textView2;
    this.textView6 = textView6;
    this.toolbar = toolbar;
  }

  /**
   * When attachToRoot is true the inflated view is added to root. Otherwise root, if non-null,
   * only supplies layout parameters.
   */
  @NonNull
  public static ActivityModifyPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityModifyPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.activity_modify_photo is the only thing that selects the layout to inflate. The
    // type argument fixes only the static return type.
    return ViewDataBinding.<ActivityModifyPhotoBinding>inflateInternal(inflater, R.layout.activity_modify_photo, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityModifyPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attaching, so the caller must add the returned root to a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityModifyPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityModifyPhotoBinding>inflateInternal(inflater, R.layout.activity_modify_photo, null, false, component);
  }

  /**
   * The argument should be the root of an activity_modify_photo layout that has already been
   * inflated.
   */
  public static ActivityModifyPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityModifyPhotoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind is declared to return the general binding
    // type.
    return (ActivityModifyPhotoBinding)bind(component, view, R.layout.activity_modify_photo);
  }
}
