/*
 * Keeps the accept button, dismiss button, title and description of the consent-mode dialog as
 * final public fields. Instances come from static factories that either inflate
 * R.layout.dialog_consent_mode or wrap an existing view of it. The undeprecated overloads add
 * DataBindingUtil's default component and forward to the deprecated ones, which call
 * ViewDataBinding's inflate and bind helpers with this layout id.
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

public abstract class DialogConsentModeBinding extends ViewDataBinding {
  @NonNull
  public final Button acceptConsentModeButton;

  @NonNull
  public final TextView descriptionConsentMode;

  @NonNull
  public final Button dismissConsentModeButton;

  @NonNull
  public final TextView titleConsentMode;

  /**
   * The constructor is protected and used through the factories. It stores the two buttons and two
   * text views exactly as received.
   */
  protected DialogConsentModeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button acceptConsentModeButton, TextView descriptionConsentMode,
      Button dismissConsentModeButton, TextView titleConsentMode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptConsentModeButton = acceptConsentModeButton;
    this.descriptionConsentMode = descriptionConsentMode;
    this.dismissConsentModeButton = dismissConsentModeButton;
    this.titleConsentMode = titleConsentMode;
  }

  @NonNull
  public static DialogConsentModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent sets the root's layout params when it is non-null. The root is added to parent only
    // when attachToParent is true.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogConsentModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogConsentModeBinding>inflateInternal(inflater, R.layout.dialog_consent_mode, parent, attachToParent, component);
  }

  @NonNull
  public static DialogConsentModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogConsentModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the returned root is detached until the caller attaches it.
    return ViewDataBinding.<DialogConsentModeBinding>inflateInternal(inflater, R.layout.dialog_consent_mode, null, false, component);
  }

  public static DialogConsentModeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogConsentModeBinding bind(@NonNull View view, @Nullable Object component) {
    // Turns an already inflated consent-mode view into this binding type by casting the result of
    // ViewDataBinding.bind.
    return (DialogConsentModeBinding)bind(component, view, R.layout.dialog_consent_mode);
  }
}
