/*
 * Exposes typed references to the views of the activity_cover_edition layout, including the custom
 * CoverLayout and LoadingView views, and supplies static inflate and bind entry points for that
 * layout. Calls without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated overloads, which give the layout ID to ViewDataBinding to build the binding. The
 * protected constructor is the only place the final view fields are set, and
 * ActivityCoverEditionBindingImpl calls it with views cast from its bindings array in exactly the
 * constructor's parameter order.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.CoverLayout;
import com.brirero.hofmann.common.views.LoadingView;

/**
 * Abstract, so inflate and bind hand back an instance of a concrete subclass such as
 * ActivityCoverEditionBindingImpl, typed as this class.
 */
public abstract class ActivityCoverEditionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bindingImageView;

  @NonNull
  public final View bottomBarrierView;

  /**
   * color1Button to color8Button are eight separate Button fields rather than an array; the
   * subclass fills them from bindings slots 29 to 36 in that order.
   */
  @NonNull
  public final Button color1Button;

  @NonNull
  public final Button color2Button;

  @NonNull
  public final Button color3Button;

  @NonNull
  public final Button color4Button;

  @NonNull
  public final Button color5Button;

  @NonNull
  public final Button color6Button;

  @NonNull
  public final Button color7Button;

  @NonNull
  public final Button color8Button;

  @NonNull
  public final ImageButton colorButton;

  @NonNull
  public final TextView colorTextView;

  @NonNull
  public final ImageView colorsArrowImageView;

  @NonNull
  public final ConstraintLayout colorsLayout;

  @NonNull
  public final TextView colorsTitleTextView;

  /**
   * contentLayout is the root of the inflated hierarchy: the subclass fills it from bindings[0],
   * which holds the root view itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * CoverLayout and LoadingView come from the app's common.views package, so their behavior is
   * defined outside this binding.
   */
  @NonNull
  public final CoverLayout coverLayout;

  @NonNull
  public final ImageButton coverTitleButton;

  @NonNull
  public final TextView coverTitleTextView;

  @NonNull
  public final ImageButton design1Button;

  @NonNull
  public final ImageButton design2Button;

  @NonNull
  public final ImageButton designButton;

  @NonNull
  public final TextView designTextView;

  @NonNull
  public final ImageView designsArrowImageView;

  @NonNull
  public final LinearLayout designsLayout;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final View leftBarrierView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final View rightBarrierView;

  @NonNull
  public final ImageView rightEditImageView;

  @NonNull
  public final View shadowView;

  @NonNull
  public final View space;

  @NonNull
  public final ConstraintLayout spineLayout;

  @NonNull
  public final ImageView spineLayoutImage;

  @NonNull
  public final ImageView spineLogoImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolsBackgroundView;

  @NonNull
  public final View topBarrierView;

  /**
   * Parameters are positional and many share a type, so swapping two Button or View arguments in a
   * caller would still compile and silently put the wrong view in a field.
   */
  protected ActivityCoverEditionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView bindingImageView, View bottomBarrierView, Button color1Button,
      Button color2Button, Button color3Button, Button color4Button, Button color5Button,
      Button color6Button, Button color7Button, Button color8Button, ImageButton colorButton,
      TextView colorTextView, ImageView colorsArrowImageView, ConstraintLayout colorsLayout,
      TextView colorsTitleTextView, ConstraintLayout contentLayout, CoverLayout coverLayout,
      ImageButton coverTitleButton, TextView coverTitleTextView, ImageButton design1Button,
      ImageButton design2Button, ImageButton designButton, TextView designTextView,
      ImageView designsArrowImageView, LinearLayout designsLayout, Button dismissButton,
      Button doneButton, View leftBarrierView, LoadingView loadingView, View rightBarrierView,
      ImageView rightEditImageView, View shadowView, View space, ConstraintLayout spineLayout,
      ImageView spineLayoutImage, ImageView spineLogoImageView, TextView titleTextView,
      Toolbar toolbar, View toolsBackgroundView, View topBarrierView) {
    // The base class gets the component, root and observed-field count first; Java requires this
    // before any field assignment.
    super(_bindingComponent, _root, _localFieldCount);
    this.bindingImageView = bindingImageView;
    this.bottomBarrierView = bottomBarrierView;
    this.color1Button = color1Button;
    this.color2Button = color2Button;
    this.color3Button = color3Button;
    this.color4Button = color4Button;
    this.color5Button = color5Button;
    this.color6Button = color6Button;
    this.color7Button = color7Button;
    this.color8Button = color8Button;
    this.colorButton = colorButton;
    this.colorTextView = colorTextView;
    this.colorsArrowImageView = colorsArrowImageView;
    this.colorsLayout = colorsLayout;
    this.colorsTitleTextView = colorsTitleTextView;
    this.contentLayout = contentLayout;
    this.coverLayout = coverLayout;
    this.coverTitleButton = coverTitleButton;
    this.coverTitleTextView = coverTitleTextView;
    this.design1Button = design1Button;
    this.design2Button = design2Button;
    this.designButton = designButton;
    this.designTextView = designTextView;
    this.designsArrowImageView = designsArrowImageView;
    this.designsLayout = designsLayout;
    this.dismissButton = dismissButton;
    this.doneButton = doneButton;
    this.leftBarrierView = leftBarrierView;
    this.loadingView = loadingView;
    this.rightBarrierView = rightBarrierView;
    this.rightEditImageView = rightEditImageView;
    this.shadowView = shadowView;
    this.space = space;
    this.spineLayout = spineLayout;
    this.spineLayoutImage = spineLayoutImage;
    this.spineLogoImageView = spineLogoImageView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.toolsBackgroundView = toolsBackgroundView;
    this.topBarrierView = topBarrierView;
  }

  @NonNull
  public static ActivityCoverEditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCoverEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a hierarchy with no parent, leaving it to the
    // caller to attach binding.getRoot().
    return ViewDataBinding.<ActivityCoverEditionBinding>inflateInternal(inflater, R.layout.activity_cover_edition, null, false, component);
  }

  @NonNull
  public static ActivityCoverEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent lets its layout parameters apply to the inflated root; attachToRoot decides
    // whether the root is also added to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCoverEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCoverEditionBinding>inflateInternal(inflater, R.layout.activity_cover_edition, root, attachToRoot, component);
  }

  public static ActivityCoverEditionBinding bind(@NonNull View view) {
    // For a view already inflated from activity_cover_edition; it uses the default component just
    // as the inflate methods do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCoverEditionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding returned for this view and layout ID is of this type.
    return (ActivityCoverEditionBinding)bind(component, view, R.layout.activity_cover_edition);
  }
}
