/*
 * Declares the typed view fields of the photo editor screen, including the project's
 * EditionPhotoView and LoadingView, plus static helpers that inflate or bind its layout. The
 * protected constructor sets every field once from views a subclass has already found. The inflate
 * and bind overloads without a component fetch DataBindingUtil's default component and forward to
 * the deprecated ones, which pass R.layout.activity_editor to ViewDataBinding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.EditionPhotoView;
import com.brirero.hofmann.common.views.LoadingView;

public abstract class ActivityEditorBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cropLayout;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final EditionPhotoView photoView;

  @NonNull
  public final ImageView qualityImageView;

  @NonNull
  public final TextView qualityTextView;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final ImageButton rotateLeftButton;

  @NonNull
  public final ImageButton rotateRightButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  /**
   * Assigns each view to its field as given. _localFieldCount is forwarded to ViewDataBinding;
   * ActivityEditorBindingImpl passes 0. The parameter order is what subclasses must follow. For
   * example, swapping the imageView7 and imageView8 arguments still compiles but exchanges the two
   * fields.
   */
  protected ActivityEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cropLayout, ImageView imageView10, ImageView imageView7,
      ImageView imageView8, ImageView imageView9, LoadingView loadingView,
      EditionPhotoView photoView, ImageView qualityImageView, TextView qualityTextView,
      Button resetButton, ImageButton rotateLeftButton, ImageButton rotateRightButton,
      Button saveButton, Toolbar toolbar, View view2, View view3, View view4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cropLayout = cropLayout;
    this.imageView10 = imageView10;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.imageView9 = imageView9;
    this.loadingView = loadingView;
    this.photoView = photoView;
    this.qualityImageView = qualityImageView;
    this.qualityTextView = qualityTextView;
    this.resetButton = resetButton;
    this.rotateLeftButton = rotateLeftButton;
    this.rotateRightButton = rotateRightButton;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
  }

  @NonNull
  public static ActivityEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_editor and returns the binding built for its root, cast to
    // ActivityEditorBinding by the type argument.
    return ViewDataBinding.<ActivityEditorBinding>inflateInternal(inflater, R.layout.activity_editor, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEditorBinding>inflateInternal(inflater, R.layout.activity_editor, null, false, component);
  }

  /**
   * For views already inflated from activity_editor; nothing new is inflated.
   */
  public static ActivityEditorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of activity_editor, since the base bind resolves the
    // binding by that layout id.
    return (ActivityEditorBinding)bind(component, view, R.layout.activity_editor);
  }
}
