/*
 * Holds typed references to the views of the activity_page_edition layout, including a ViewPager2,
 * a LoadingView, six numbered design ImageButtons and the layouts that group them. Each field is
 * final and is set once by the protected constructor from views a subclass has already found in
 * the inflated tree. The static inflate overloads all end in ViewDataBinding.inflateInternal with
 * R.layout.activity_page_edition, either attaching to a given parent or returning a detached root.
 * The two bind overloads wrap a root that already exists through ViewDataBinding.bind with the
 * same id. Overloads without a component fill in DataBindingUtil.getDefaultComponent().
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
import androidx.viewpager2.widget.ViewPager2;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.LoadingView;

public abstract class ActivityPageEditionBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backgroundButton;

  @NonNull
  public final ImageButton clipartButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageButton design1Button;

  @NonNull
  public final ImageButton design2Button;

  @NonNull
  public final ImageButton design3Button;

  @NonNull
  public final ImageButton design4Button;

  @NonNull
  public final ImageButton design5Button;

  @NonNull
  public final ImageButton design6Button;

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
  public final Button leftButton;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final LinearLayout pageControlLayout;

  @NonNull
  public final TextView pageNumberTextView;

  @NonNull
  public final ViewPager2 pageViewPager;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final ImageButton textButton;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolsBackgroundView;

  /**
   * Parameters follow the alphabetical order of the field names, not the order of views in the
   * layout. A subclass has to supply every view in its matching slot. design1Button through
   * design6Button and designButton are seven ImageButtons in a row, and textView4 through
   * textView6 are three TextViews in a row, so a swapped argument within either run compiles and
   * only shows at run time as the wrong view.
   */
  protected ActivityPageEditionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backgroundButton, ImageButton clipartButton, ConstraintLayout contentLayout,
      ImageButton design1Button, ImageButton design2Button, ImageButton design3Button,
      ImageButton design4Button, ImageButton design5Button, ImageButton design6Button,
      ImageButton designButton, TextView designTextView, ImageView designsArrowImageView,
      LinearLayout designsLayout, Button dismissButton, Button doneButton, Button leftButton,
      LoadingView loadingView, LinearLayout pageControlLayout, TextView pageNumberTextView,
      ViewPager2 pageViewPager, Button rightButton, ImageButton textButton, TextView textView4,
      TextView textView5, TextView textView6, TextView titleTextView, Toolbar toolbar,
      View toolsBackgroundView) {
    // The base constructor gets the root and component first. The view fields below are assigned
    // only after it returns, so it cannot see them.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundButton = backgroundButton;
    this.clipartButton = clipartButton;
    this.contentLayout = contentLayout;
    this.design1Button = design1Button;
    this.design2Button = design2Button;
    this.design3Button = design3Button;
    this.design4Button = design4Button;
    this.design5Button = design5Button;
    this.design6Button = design6Button;
    this.designButton = designButton;
    this.designTextView = designTextView;
    this.designsArrowImageView = designsArrowImageView;
    this.designsLayout = designsLayout;
    this.dismissButton = dismissButton;
    this.doneButton = doneButton;
    this.leftButton = leftButton;
    this.loadingView = loadingView;
    this.pageControlLayout = pageControlLayout;
    this.pageNumberTextView = pageNumberTextView;
    this.pageViewPager = pageViewPager;
    this.rightButton = rightButton;
    this.textButton = textButton;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.toolsBackgroundView = toolsBackgroundView;
  }

  /**
   * A non-null root with attachToRoot false only provides layout parameters for the inflated view.
   * With attachToRoot true, the view is also added to root.
   */
  @NonNull
  public static ActivityPageEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityPageEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.activity_page_edition is what selects the XML to inflate. The type argument fixes
    // only the static return type of the call.
    return ViewDataBinding.<ActivityPageEditionBinding>inflateInternal(inflater, R.layout.activity_page_edition, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPageEditionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so layout attributes on the XML root that need a parent's
    // LayoutParams wait until the caller adds the view to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityPageEditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The same inflateInternal path as the four-argument overload, with the parent fixed to null
    // and attachToRoot fixed to false.
    return ViewDataBinding.<ActivityPageEditionBinding>inflateInternal(inflater, R.layout.activity_page_edition, null, false, component);
  }

  /**
   * The argument should be the root of an activity_page_edition layout that has already been
   * inflated. The default component is supplied here.
   */
  public static ActivityPageEditionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityPageEditionBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind is declared to return the general binding type, so the result is cast.
    // The cast holds only when the binding created for this layout id is of this type.
    return (ActivityPageEditionBinding)bind(component, view, R.layout.activity_page_edition);
  }
}
