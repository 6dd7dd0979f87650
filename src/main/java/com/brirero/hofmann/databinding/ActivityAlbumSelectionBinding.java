/*
 * Holds typed references to the views of the activity_album_selection layout and supplies static
 * factories that create them. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * that layout id, and each bind overload ends in ViewDataBinding.bind. Both hand the work to the
 * data-binding library, which builds the concrete subclass and passes every view to the protected
 * constructor. The overloads without a component argument fill in DataBindingUtil's default
 * component. The view fields are final, so callers read them after construction and cannot
 * reassign them.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brirero.hofmann.R;

/**
 * Abstract so that the library can supply the subclass that maps views out of the inflated layout,
 * while callers hold only this type.
 */
public abstract class ActivityAlbumSelectionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView albumsRecyclerView;

  @NonNull
  public final LinearLayout bannerPhotoLowQualityLinear;

  @NonNull
  public final View bottomBackgroundView;

  @NonNull
  public final View bottomGradientView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final ImageButton deviceButton;

  @NonNull
  public final ConstraintLayout deviceCountLayout;

  @NonNull
  public final TextView deviceCountTextView;

  @NonNull
  public final ImageButton facebookButton;

  @NonNull
  public final ConstraintLayout facebookCountLayout;

  @NonNull
  public final TextView facebookCountTextView;

  @NonNull
  public final ImageButton googlePhotosButton;

  @NonNull
  public final ConstraintLayout googlePhotosCountLayout;

  @NonNull
  public final TextView googlePhotosCountTextView;

  @NonNull
  public final ImageButton instagramButton;

  @NonNull
  public final ConstraintLayout instagramCountLayout;

  @NonNull
  public final TextView instagramCountTextView;

  @NonNull
  public final WebView instagramWebView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ImageView loginImageView;

  @NonNull
  public final ConstraintLayout loginLayout;

  @NonNull
  public final TextView loginTextView;

  @NonNull
  public final RecyclerView photosRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters follow the alphabetical order of the field names, not the order of views in the
   * layout, so a subclass must line up its arguments with this list. _localFieldCount goes to the
   * superclass as the number of observable fields it tracks.
   */
  protected ActivityAlbumSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView albumsRecyclerView, LinearLayout bannerPhotoLowQualityLinear,
      View bottomBackgroundView, View bottomGradientView, Button continueButton,
      ImageButton deviceButton, ConstraintLayout deviceCountLayout, TextView deviceCountTextView,
      ImageButton facebookButton, ConstraintLayout facebookCountLayout,
      TextView facebookCountTextView, ImageButton googlePhotosButton,
      ConstraintLayout googlePhotosCountLayout, TextView googlePhotosCountTextView,
      ImageButton instagramButton, ConstraintLayout instagramCountLayout,
      TextView instagramCountTextView, WebView instagramWebView, Button loginButton,
      ImageView loginImageView, ConstraintLayout loginLayout, TextView loginTextView,
      RecyclerView photosRecyclerView, ProgressBar progressBar, TextView subtitleTextView,
      TextView titleTextView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.albumsRecyclerView = albumsRecyclerView;
    this.bannerPhotoLowQualityLinear = bannerPhotoLowQualityLinear;
    this.bottomBackgroundView = bottomBackgroundView;
    this.bottomGradientView = bottomGradientView;
    this.continueButton = continueButton;
    this.deviceButton = deviceButton;
    this.deviceCountLayout = deviceCountLayout;
    this.deviceCountTextView = deviceCountTextView;
    this.facebookButton = facebookButton;
    this.facebookCountLayout = facebookCountLayout;
    this.facebookCountTextView = facebookCountTextView;
    this.googlePhotosButton = googlePhotosButton;
    this.googlePhotosCountLayout = googlePhotosCountLayout;
    this.googlePhotosCountTextView = googlePhotosCountTextView;
    this.instagramButton = instagramButton;
    this.instagramCountLayout = instagramCountLayout;
    this.instagramCountTextView = instagramCountTextView;
    this.instagramWebView = instagramWebView;
    this.loginButton = loginButton;
    this.loginImageView = loginImageView;
    this.loginLayout = loginLayout;
    this.loginTextView = loginTextView;
    this.photosRecyclerView = photosRecyclerView;
    this.progressBar = progressBar;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters to the inflated view; when it
   * is true, the inflated view is also added to root.
   */
  @NonNull
  public static ActivityAlbumSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated for callers, yet the three-argument overload above still routes through it with the
   * default component.
   */
  @Deprecated
  @NonNull
  public static ActivityAlbumSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAlbumSelectionBinding>inflateInternal(inflater, R.layout.activity_album_selection, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root view gets no layout parameters from one and stays
   * detached.
   */
  @NonNull
  public static ActivityAlbumSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityAlbumSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAlbumSelectionBinding>inflateInternal(inflater, R.layout.activity_album_selection, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ActivityAlbumSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAlbumSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library pick the binding for this layout, and the cast holds only
    // when view was inflated from activity_album_selection.
    return (ActivityAlbumSelectionBinding)bind(component, view, R.layout.activity_album_selection);
  }
}
