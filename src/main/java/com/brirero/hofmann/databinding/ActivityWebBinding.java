/*
 * Exposes the web screen's progress bar, title, toolbar and WebView as public fields and offers
 * static factories: the inflate overloads load activity_web via inflateInternal, and the bind
 * overloads attach to a view already inflated from it. Overloads without a component supply
 * DataBindingUtil's default one and forward to their deprecated twins. Those twins pass
 * R.layout.activity_web so the library knows which layout to map.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * Typed handles to the four views of activity_web. Each is final, marked non-null, and
 * assigned once in the constructor.
 */
public abstract class ActivityWebBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;


  /**
   * Stores the four views after the superclass constructor runs; the subclass supplies them, cast
   * from its slot array.
   */
  protected ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, TextView titleTextView, Toolbar toolbar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  /**
   * Inflates activity_web with the default component. With attachToRoot false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches inflateInternal with a null parent and attachToRoot false, so the new view hierarchy
    // is returned unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWebBinding>inflateInternal(inflater, R.layout.activity_web, null, false, component);
  }

  public static ActivityWebBinding bind(@NonNull View view) {
    // Delegates with the default component to the deprecated overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the binding found for activity_web to this type.
    return (ActivityWebBinding)bind(component, view, R.layout.activity_web);
  }
}
