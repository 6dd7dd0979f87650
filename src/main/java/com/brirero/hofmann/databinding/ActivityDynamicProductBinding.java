/*
 * Declares the typed view fields of the dynamic product screen and the static entry points that
 * inflate or bind its layout. Each field is final and set once by the protected constructor, which
 * a subclass such as ActivityDynamicProductBindingImpl calls with views it has already looked up.
 * inflate and bind pass R.layout.activity_dynamic_product to ViewDataBinding, which builds the
 * binding for that layout. The overloads without a component argument fill in DataBindingUtil's
 * default component and delegate to the deprecated overloads that take one, so both paths share
 * one inflation call.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.brirero.hofmann.R;

public abstract class ActivityDynamicProductBinding extends ViewDataBinding {
  @NonNull
  public final ImageView crossImage;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final LinearLayout dynamicPageControlLayout;

  @NonNull
  public final ViewPager2 dynamicProductViewPager;

  @NonNull
  public final FrameLayout helpBackground;

  @NonNull
  public final ImageView imageHelperDynamic;

  @NonNull
  public final ImageButton leftArrowButton;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final ImageView optionsImageView;

  @NonNull
  public final Button orderButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageButton rightArrowButton;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout toolsBackgroundView;

  @NonNull
  public final FrameLayout toolsTitle;

  @NonNull
  public final LinearLayout toolsTitleText;

  @NonNull
  public final Button understoodHelpButton;

  /**
   * Copies each view into its field unchanged. _localFieldCount goes to ViewDataBinding and sizes
   * the table of observable fields the binding can track; ActivityDynamicProductBindingImpl passes
   * 0, so nothing is tracked. The parameter order is the contract subclasses must match: swapping
   * two views of the same type, such as loadingTextView and titleTextView, would compile but store
   * the wrong view.
   */
  protected ActivityDynamicProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView crossImage, Button dismissButton, LinearLayout dynamicPageControlLayout,
      ViewPager2 dynamicProductViewPager, FrameLayout helpBackground, ImageView imageHelperDynamic,
      ImageButton leftArrowButton, ProgressBar loadingProgressBar, TextView loadingTextView,
      ImageView optionsImageView, Button orderButton, RecyclerView recyclerView,
      ImageButton rightArrowButton, TextView subTitleTextView, TextView textView21,
      TextView titleTextView, Toolbar toolbar, RelativeLayout toolsBackgroundView,
      FrameLayout toolsTitle, LinearLayout toolsTitleText, Button understoodHelpButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.crossImage = crossImage;
    this.dismissButton = dismissButton;
    this.dynamicPageControlLayout = dynamicPageControlLayout;
    this.dynamicProductViewPager = dynamicProductViewPager;
    this.helpBackground = helpBackground;
    this.imageHelperDynamic = imageHelperDynamic;
    this.leftArrowButton = leftArrowButton;
    this.loadingProgressBar = loadingProgressBar;
    this.loadingTextView = loadingTextView;
    this.optionsImageView = optionsImageView;
    this.orderButton = orderButton;
    this.recyclerView = recyclerView;
    this.rightArrowButton = rightArrowButton;
    this.subTitleTextView = subTitleTextView;
    this.textView21 = textView21;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.toolsBackgroundView = toolsBackgroundView;
    this.toolsTitle = toolsTitle;
    this.toolsTitleText = toolsTitleText;
    this.understoodHelpButton = understoodHelpButton;
  }

  @NonNull
  public static ActivityDynamicProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDynamicProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for its root view, typed
    // by the generic argument.
    return ViewDataBinding.<ActivityDynamicProductBinding>inflateInternal(inflater, R.layout.activity_dynamic_product, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDynamicProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDynamicProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDynamicProductBinding>inflateInternal(inflater, R.layout.activity_dynamic_product, null, false, component);
  }

  /**
   * Binds views that were already inflated from this layout instead of creating new ones.
   */
  public static ActivityDynamicProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDynamicProductBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of activity_dynamic_product, because the base bind
    // looks up the binding by that layout id.
    return (ActivityDynamicProductBinding)bind(component, view, R.layout.activity_dynamic_product);
  }
}
