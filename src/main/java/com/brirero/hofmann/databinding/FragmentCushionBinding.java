/*
 * Holds typed references to the views of the fragment_cushion layout and offers static factories
 * that either inflate that layout or wrap a view that is already inflated. Each inflate and bind
 * overload without a component argument fetches DataBindingUtil's default component and forwards
 * it to the deprecated overload that takes one. That overload hands the layout id to
 * ViewDataBinding, which builds the concrete binding. The view fields are final and set once in
 * the constructor, so callers read them directly after any factory returns.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.LoadingView;
import com.brirero.hofmann.common.views.PhotoView;

public abstract class FragmentCushionBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final ImageView maskImageView;

  @NonNull
  public final PhotoView photoImageView;

  @NonNull
  public final FrameLayout photoLayout;

  @NonNull
  public final ImageView qualityImageView;

  @NonNull
  public final ImageView rightEditImageView;

  /**
   * Subclasses must pass the views in exactly this parameter order, because each argument lands in
   * the field of the same position and a swap would only fail later at a cast or at runtime;
   * _localFieldCount goes to ViewDataBinding as the number of observed fields it tracks.
   */
  protected FragmentCushionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout content, LoadingView loadingView, ImageView maskImageView,
      PhotoView photoImageView, FrameLayout photoLayout, ImageView qualityImageView,
      ImageView rightEditImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.loadingView = loadingView;
    this.maskImageView = maskImageView;
    this.photoImageView = photoImageView;
    this.photoLayout = photoLayout;
    this.qualityImageView = qualityImageView;
    this.rightEditImageView = rightEditImageView;
  }

  @NonNull
  public static FragmentCushionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, so callers that never install one get the same result
    // as passing null to the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCushionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent is passed through so the root's layout params are resolved against it;
    // attachToRoot decides whether the new view is added to that parent.
    return ViewDataBinding.<FragmentCushionBinding>inflateInternal(inflater, R.layout.fragment_cushion, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCushionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCushionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the returned root is detached and carries no parent-derived
    // layout params until a caller adds it somewhere.
    return ViewDataBinding.<FragmentCushionBinding>inflateInternal(inflater, R.layout.fragment_cushion, null, false, component);
  }

  @NonNull
  public static FragmentCushionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCushionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets ViewDataBinding check that the view was inflated from fragment_cushion
    // before returning a binding for it; the cast narrows the base type to this class.
    return (FragmentCushionBinding)bind(component, view, R.layout.fragment_cushion);
  }
}
