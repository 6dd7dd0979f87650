/*
 * Binds the activity_sslexception layout and exposes its accept button and message text view as
 * final fields. The inflate overloads create a new view tree from that layout, and the bind
 * overloads wrap one that already exists. All of them go through ViewDataBinding helpers keyed on
 * R.layout.activity_sslexception, and the overloads without a component use DataBindingUtil's
 * default component.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public abstract class ActivitySslexceptionBinding extends ViewDataBinding {
  @NonNull
  public final Button activitySSLExceptionAcceptButton;

  @NonNull
  public final TextView activitySSLExceptionMessageTextView;

  /**
   * Both views are stored straight into final fields once the parent constructor has kept the
   * root. The field names follow the layout ids as they stand, mixed case included.
   */
  protected ActivitySslexceptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button activitySSLExceptionAcceptButton,
      TextView activitySSLExceptionMessageTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activitySSLExceptionAcceptButton = activitySSLExceptionAcceptButton;
    this.activitySSLExceptionMessageTextView = activitySSLExceptionMessageTextView;
  }

  @NonNull
  public static ActivitySslexceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot true, the new tree is added to root. Otherwise root,
    // if given, only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySslexceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySslexceptionBinding>inflateInternal(inflater, R.layout.activity_sslexception, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySslexceptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySslexceptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach flag leave the inflated tree without a parent.
    return ViewDataBinding.<ActivitySslexceptionBinding>inflateInternal(inflater, R.layout.activity_sslexception, null, false, component);
  }

  public static ActivitySslexceptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySslexceptionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from activity_sslexception, since that layout id selects the binding
    // class. component may be null.
    return (ActivitySslexceptionBinding)bind(component, view, R.layout.activity_sslexception);
  }
}
