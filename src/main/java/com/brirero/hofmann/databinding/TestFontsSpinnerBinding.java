/*
 * A view binding for test_fonts_spinner, where the root itself is a TextView and is the only view,
 * so rootView and fontText are the same object. Every inflate path first inflates without
 * attaching, optionally adds the view to the parent, then passes it to bind, which casts it and
 * builds the instance.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brirero.hofmann.R;

public final class TestFontsSpinnerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView fontText;

  private TestFontsSpinnerBinding(@NonNull TextView rootView, @NonNull TextView fontText) {
    this.rootView = rootView;
    this.fontText = fontText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TestFontsSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestFontsSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here and adds the view below instead, so inflation and attachment stay
    // two separate steps; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.test_fonts_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestFontsSpinnerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView, since the layout has no child views; any other view type fails
    // this cast with a ClassCastException.
    TextView fontText = (TextView) rootView;

    return new TestFontsSpinnerBinding((TextView) rootView, fontText);
  }
}
