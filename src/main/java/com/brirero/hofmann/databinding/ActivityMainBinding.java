/*
 * Holds typed, final references to every id-bearing view of the activity_main layout, plus the
 * static entry points that inflate that layout or bind an existing view tree. The class is
 * abstract: a subclass finds the views and passes all 30 to the protected constructor, and the
 * fields never change after that. The overloads without a component fill in DataBindingUtil's
 * default component and forward to the deprecated overloads. Those overloads call into
 * ViewDataBinding with R.layout.activity_main.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.brirero.hofmann.R;

public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * Every field is marked NonNull because the concrete binding passes a view for each one, and
   * being final, none is reassigned after construction.
   */
  @NonNull
  public final TextView badgeTextView;

  @NonNull
  public final Button buttonContinueInfoView;

  @NonNull
  public final ConstraintLayout cartConstraint;

  @NonNull
  public final ImageView cartImageView;

  @NonNull
  public final Button conditionsButton;

  /**
   * This is the root view of the layout; the concrete binding fills it from slot 0 of its view
   * array rather than from an id lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Button cookiesPolicyButton;

  @NonNull
  public final ConstraintLayout dialogInfoView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final Button helpButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout linearContent;

  @NonNull
  public final ConstraintLayout menuLayout;

  @NonNull
  public final RecyclerView momentsRecyclerView;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final Button ordersButton;

  @NonNull
  public final Button privacyPolicyButton;

  @NonNull
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final ViewPager promosViewPager;

  @NonNull
  public final ViewPager promosViewPagerBottom;

  @NonNull
  public final Button reportProblemButton;

  @NonNull
  public final ConstraintLayout splashLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewTitleMoments;

  @NonNull
  public final TextView textViewTitleProducts;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button tutorialButton;

  @NonNull
  public final TextView versionTextView;

  @NonNull
  public final WebView webviewInfoView;

  /**
   * The concrete class passes 0 for _localFieldCount, the number of observable fields it tracks.
   * The view arguments arrive in alphabetical order of field name and must line up one-to-one with
   * the assignments below; a swap of two same-typed arguments would compile but point fields at
   * the wrong views.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView badgeTextView, Button buttonContinueInfoView, ConstraintLayout cartConstraint,
      ImageView cartImageView, Button conditionsButton, ConstraintLayout contentLayout,
      Button cookiesPolicyButton, ConstraintLayout dialogInfoView, DrawerLayout drawerLayout,
      Button helpButton, ImageView imageView, ImageView imageView2, LinearLayout linearContent,
      ConstraintLayout menuLayout, RecyclerView momentsRecyclerView, NavigationView navigationView,
      Button ordersButton, Button privacyPolicyButton, RecyclerView productsRecyclerView,
      ViewPager promosViewPager, ViewPager promosViewPagerBottom, Button reportProblemButton,
      ConstraintLayout splashLayout, TextView textView, TextView textViewTitleMoments,
      TextView textViewTitleProducts, Toolbar toolbar, Button tutorialButton,
      TextView versionTextView, WebView webviewInfoView) {
    // The superclass call must come first; it keeps the component, the root and the field count
    // before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeTextView = badgeTextView;
    this.buttonContinueInfoView = buttonContinueInfoView;
    this.cartConstraint = cartConstraint;
    this.cartImageView = cartImageView;
    this.conditionsButton = conditionsButton;
    this.contentLayout = contentLayout;
    this.cookiesPolicyButton = cookiesPolicyButton;
    this.dialogInfoView = dialogInfoView;
    this.drawerLayout = drawerLayout;
    this.helpButton = helpButton;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.linearContent = linearContent;
    this.menuLayout = menuLayout;
    this.momentsRecyclerView = momentsRecyclerView;
    this.navigationView = navigationView;
    this.ordersButton = ordersButton;
    this.privacyPolicyButton = privacyPolicyButton;
    this.productsRecyclerView = productsRecyclerView;
    this.promosViewPager = promosViewPager;
    this.promosViewPagerBottom = promosViewPagerBottom;
    this.reportProblemButton = reportProblemButton;
    this.splashLayout = splashLayout;
    this.textView = textView;
    this.textViewTitleMoments = textViewTitleMoments;
    this.textViewTitleProducts = textViewTitleProducts;
    this.toolbar = toolbar;
    this.tutorialButton = tutorialButton;
    this.versionTextView = versionTextView;
    this.webviewInfoView = webviewInfoView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one. With attachToRoot true the
    // inflated tree is added to root; with false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_main through the library and casts the result to this binding
    // type.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because the parent is null, the root element's layout parameters from the file are not
    // resolved against any container.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // Meant for a view tree already inflated from activity_main; uses the default component and
    // returns the binding for that tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for the view; the cast assumes the
    // view really came from activity_main.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
