/*
 * Holds typed references to the views of the activity_text_editor layout. Callers can reach the
 * text field, the alignment and style controls, the delimiter and collision views and the action
 * buttons without looking each one up by id. The static inflate and bind methods are the entry
 * points. They pass the layout id and a binding component to ViewDataBinding, which builds the
 * concrete subclass, and that subclass hands each mapped view to the protected constructor. Every
 * field is final, so the references stay fixed for the life of the binding.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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

/**
 * The constructor is protected, so instances come from a subclass that has already located each
 * view; outside code uses inflate or bind instead.
 */
public abstract class ActivityTextEditorBinding extends ViewDataBinding {
  /**
   * Fields are listed in alphabetical order, matching the constructor's parameter list one for
   * one, and each is filled from the parameter of the same name.
   */
  @NonNull
  public final ImageButton alignCenterButton;

  @NonNull
  public final ImageButton alignJustifyButton;

  @NonNull
  public final ImageButton alignLeftButton;

  @NonNull
  public final ImageButton alignRightButton;

  @NonNull
  public final TextView alignmentTextView;

  @NonNull
  public final ImageView arrowAlign;

  @NonNull
  public final TextView backgroundTextView;

  @NonNull
  public final TextView boldTextView;

  @NonNull
  public final TextView borderTextView;

  @NonNull
  public final ImageView buttonAlignment;

  @NonNull
  public final ImageView buttonBackground;

  @NonNull
  public final ImageView buttonBold;

  @NonNull
  public final ImageView buttonBorder;

  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final ImageView buttonColor;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final ImageView buttonFont;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final TextView colorTextView;

  @NonNull
  public final LinearLayout designsLayoutText;

  @NonNull
  public final Button dismissButtonText;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView formatTextView;

  @NonNull
  public final FrameLayout frameCliparts;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final LinearLayout layoutAlignment;

  @NonNull
  public final LinearLayout layoutBackground;

  @NonNull
  public final LinearLayout layoutBold;

  @NonNull
  public final LinearLayout layoutBorder;

  @NonNull
  public final LinearLayout layoutColor;

  @NonNull
  public final ConstraintLayout layoutEditText;

  @NonNull
  public final LinearLayout layoutFont;

  /**
   * Receives the layout's root view: the concrete subclass passes bindings[0], the slot that holds
   * the root rather than a child found by id.
   */
  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final ImageButton leftArrowButton;

  @NonNull
  public final ImageView photoImageViewText;

  @NonNull
  public final ImageButton rightArrowButton;

  @NonNull
  public final HorizontalScrollView toolsBackgroundView;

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
   * Views are taken positionally, so a subclass must pass them in exactly this alphabetical order.
   * Swapping two of the same type, such as alignLeftButton and alignRightButton, still compiles
   * but wires each field to the other button. _localFieldCount is forwarded untouched; the
   * concrete subclass passes 0.
   */
  protected ActivityTextEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton alignCenterButton, ImageButton alignJustifyButton, ImageButton alignLeftButton,
      ImageButton alignRightButton, TextView alignmentTextView, ImageView arrowAlign,
      TextView backgroundTextView, TextView boldTextView, TextView borderTextView,
      ImageView buttonAlignment, ImageView buttonBackground, ImageView buttonBold,
      ImageView buttonBorder, ImageView buttonClose, ImageView buttonColor, Button buttonDelete,
      ImageView buttonFont, Button buttonSave, TextView colorTextView,
      LinearLayout designsLayoutText, Button dismissButtonText, EditText editText,
      TextView formatTextView, FrameLayout frameCliparts, ImageView imageBackground,
      LinearLayout layoutAlignment, LinearLayout layoutBackground, LinearLayout layoutBold,
      LinearLayout layoutBorder, LinearLayout layoutColor, ConstraintLayout layoutEditText,
      LinearLayout layoutFont, ConstraintLayout layoutParent, ImageButton leftArrowButton,
      ImageView photoImageViewText, ImageButton rightArrowButton,
      HorizontalScrollView toolsBackgroundView, View viewColorCollisionBottom,
      View viewColorCollisionLeft, View viewColorCollisionRight, View viewColorCollisionTop,
      View viewDelimiterBottom, View viewDelimiterLeft, View viewDelimiterRight,
      View viewDelimiterTop, View viewFuturePosition) {
    // Registers the component, root view and local field count with ViewDataBinding before any
    // view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    // Each final field must be assigned exactly once here for the class to compile; the order of
    // these assignments has no effect on behaviour.
    this.alignCenterButton = alignCenterButton;
    this.alignJustifyButton = alignJustifyButton;
    this.alignLeftButton = alignLeftButton;
    this.alignRightButton = alignRightButton;
    this.alignmentTextView = alignmentTextView;
    this.arrowAlign = arrowAlign;
    this.backgroundTextView = backgroundTextView;
    this.boldTextView = boldTextView;
    this.borderTextView = borderTextView;
    this.buttonAlignment = buttonAlignment;
    this.buttonBackground = buttonBackground;
    this.buttonBold = buttonBold;
    this.buttonBorder = buttonBorder;
    this.buttonClose = buttonClose;
    this.buttonColor = buttonColor;
    this.buttonDelete = buttonDelete;
    this.buttonFont = buttonFont;
    this.buttonSave = buttonSave;
    this.colorTextView = colorTextView;
    this.designsLayoutText = designsLayoutText;
    this.dismissButtonText = dismissButtonText;
    this.editText = editText;
    this.formatTextView = formatTextView;
    this.frameCliparts = frameCliparts;
    this.imageBackground = imageBackground;
    this.layoutAlignment = layoutAlignment;
    this.layoutBackground = layoutBackground;
    this.layoutBold = layoutBold;
    this.layoutBorder = layoutBorder;
    this.layoutColor = layoutColor;
    this.layoutEditText = layoutEditText;
    this.layoutFont = layoutFont;
    this.layoutParent = layoutParent;
    this.leftArrowButton = leftArrowButton;
    this.photoImageViewText = photoImageViewText;
    this.rightArrowButton = rightArrowButton;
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
   * Uses the default component held by DataBindingUtil, which may be null, so callers without a
   * custom component need not supply one.
   */
  @NonNull
  public static ActivityTextEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTextEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_text_editor under root. When attachToRoot is false, root only
    // supplies layout parameters, as with LayoutInflater.inflate, and the caller adds the view
    // itself.
    return ViewDataBinding.<ActivityTextEditorBinding>inflateInternal(inflater, R.layout.activity_text_editor, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTextEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is attached nowhere; the caller places it, for
    // example with setContentView(binding.getRoot()).
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTextEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means inflateInternal neither attaches the view nor resolves layout
    // parameters against a container.
    return ViewDataBinding.<ActivityTextEditorBinding>inflateInternal(inflater, R.layout.activity_text_editor, null, false, component);
  }

  public static ActivityTextEditorBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from activity_text_editor instead of inflating a new
    // tree, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTextEditorBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with this layout id. The cast relies on the binding built
    // for R.layout.activity_text_editor being of this class.
    return (ActivityTextEditorBinding)bind(component, view, R.layout.activity_text_editor);
  }
}
