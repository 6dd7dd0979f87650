/*
 * Exposes the id'd views of the activity_clipart_editor layout as public final fields and offers
 * static factories to inflate that layout or bind to a view built from it. Overloads without a
 * component take DataBindingUtil.getDefaultComponent() and delegate to deprecated overloads that
 * pass R.layout.activity_clipart_editor to ViewDataBinding. ActivityClipartEditorBindingImpl
 * supplies every view through the protected constructor, including the layout root as
 * layoutParent, so no field changes after construction.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class ActivityClipartEditorBinding extends ViewDataBinding {
  @NonNull
  public final TextView addTextView;

  @NonNull
  public final ImageButton buttonAdd;

  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final Button dismissButtonText;

  @NonNull
  public final FrameLayout frameCliparts;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final LinearLayout layoutAdd;

  @NonNull
  public final ConstraintLayout layoutEditText;

  /**
   * Filled from slot 0 of the mapped views, which is the layout's root view.
   */
  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final ImageView photoImageViewText;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final LinearLayout toolsBackgroundView;

  /**
   * The eight plain View fields from viewColorCollisionBottom to viewFuturePosition share one
   * type, so only the constructor's argument order tells them apart.
   */
  @NonNull
  public final View viewColorCollisionBottom;

  @NonNull
  public final View viewColorCollisionLeft;

  @NonNull
  public final View viewColorCollisionRight;

  @NonNull
  public final View viewColorCollisionTop;

  @NonNull
  public final View viewDelimiterBottom;

  @NonNull
  public final View viewDelimiterLeft;

  @NonNull
  public final View viewDelimiterRight;

  @NonNull
  public final View viewDelimiterTop;

  @NonNull
  public final View viewFuturePosition;

  /**
   * Hands the component, root and observed-field count to ViewDataBinding, then stores each view
   * in the field of the same name. Arguments must arrive in the alphabetical order of the field
   * names; the three Buttons, the two ConstraintLayouts and the eight Views would all accept a
   * wrongly placed neighbour without a compile error.
   */
  protected ActivityClipartEditorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView addTextView, ImageButton buttonAdd, ImageView buttonClose,
      Button buttonDelete, Button buttonSave, Button dismissButtonText, FrameLayout frameCliparts,
      ImageView imageBackground, LinearLayout layoutAdd, ConstraintLayout layoutEditText,
      ConstraintLayout layoutParent, ImageView photoImageViewText, TextView titleTextView,
      LinearLayout toolsBackgroundView, View viewColorCollisionBottom, View viewColorCollisionLeft,
      View viewColorCollisionRight, View viewColorCollisionTop, View viewDelimiterBottom,
      View viewDelimiterLeft, View viewDelimiterRight, View viewDelimiterTop,
      View viewFuturePosition) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addTextView = addTextView;
    this.buttonAdd = buttonAdd;
    this.buttonClose = buttonClose;
    this.buttonDelete = buttonDelete;
    this.buttonSave = buttonSave;
    this.dismissButtonText = dismissButtonText;
    this.frameCliparts = frameCliparts;
    this.imageBackground = imageBackground;
    this.layoutAdd = layoutAdd;
    this.layoutEditText = layoutEditText;
    this.layoutParent = layoutParent;
    this.photoImageViewText = photoImageViewText;
    this.titleTextView = titleTextView;
    this.toolsBackgroundView = toolsBackgroundView;
    this.viewColorCollisionBottom = viewColorCollisionBottom;
    this.viewColorCollisionLeft = viewColorCollisionLeft;
    this.viewColorCollisionRight = viewColorCollisionRight;
    this.viewColorCollisionTop = viewColorCollisionTop;
    this.viewDelimiterBottom = viewDelimiterBottom;
    this.viewDelimiterLeft = viewDelimiterLeft;
    this.viewDelimiterRight = viewDelimiterRight;
    this.viewDelimiterTop = viewDelimiterTop;
    this.viewFuturePosition = viewFuturePosition;
  }

  /**
   * Inflates activity_clipart_editor using the default component. root, when given, provides
   * LayoutParams and, if attachToRoot is true, receives the inflated hierarchy.
   */
  @NonNull
  public static ActivityClipartEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the component as Object; the explicit type argument makes inflateInternal return this
   * class.
   */
  @NonNull
  @Deprecated
  public static ActivityClipartEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityClipartEditorBinding>inflateInternal(inflater, R.layout.activity_clipart_editor, root, attachToRoot, component);
  }

  /**
   * Inflates detached, so the caller must place getRoot() into a window or parent itself.
   */
  @NonNull
  public static ActivityClipartEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClipartEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityClipartEditorBinding>inflateInternal(inflater, R.layout.activity_clipart_editor, null, false, component);
  }

  /**
   * Wraps an existing activity_clipart_editor hierarchy instead of inflating a new one.
   */
  public static ActivityClipartEditorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityClipartEditorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts ViewDataBinding's result to this type, relying on view having been inflated from
    // R.layout.activity_clipart_editor.
    return (ActivityClipartEditorBinding)bind(component, view, R.layout.activity_clipart_editor);
  }
}
