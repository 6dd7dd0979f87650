/*
 * Holds typed references to the views of the activity_smart_deco layout and offers static ways to
 * get such an object. The inflate overloads build a new view tree from that layout resource, and
 * the bind overloads wrap a tree that already exists. Both kinds go through ViewDataBinding
 * helpers keyed on R.layout.activity_smart_deco, which create the concrete subclass and pass the
 * views it finds to the protected constructor. Callers then reach each view through the public
 * final fields instead of calling findViewById. The fields are set once in the constructor and
 * never reassigned, so one binding object stays tied to one view tree.
 */
package com.brirero.hofmann.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;
import com.brirero.hofmann.common.views.PhotosLayout;

/**
 * Abstract, so instances come only through the static factories below. The concrete subclass must
 * supply every view in exactly the order that the protected constructor lists them.
 */
public abstract class ActivitySmartDecoBinding extends ViewDataBinding {
  @NonNull
  public final View bottomBarrierView;

  @NonNull
  public final ImageView bottomFrameImageView;

  @NonNull
  public final ImageView canvasArrowImageView;

  /**
   * canvasBlackButton and canvasWhiteButton follow the same pattern as frameBlackButton and
   * frameWhiteButton: each is a Button paired with a LinearLayout color field and an ImageView
   * arrow field of the same prefix.
   */
  @NonNull
  public final Button canvasBlackButton;

  @NonNull
  public final ImageButton canvasButton;

  @NonNull
  public final LinearLayout canvasColorLayout;

  /**
   * canvasLayout and photoEditLayout are the only fields whose type, PhotosLayout, comes from the
   * app's own common.views package rather than from the platform or AndroidX.
   */
  @NonNull
  public final PhotosLayout canvasLayout;

  @NonNull
  public final TextView canvasTextView;

  @NonNull
  public final Button canvasWhiteButton;

  /**
   * design1Button through design6Button are six separate fields rather than an array. Code that
   * handles them as a group has to name all six.
   */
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
  public final ImageView designArrowImageView;

  @NonNull
  public final ImageButton designButton;

  @NonNull
  public final TextView designTextView;

  @NonNull
  public final ConstraintLayout designsLayout;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final ImageView frameArrowImageView;

  @NonNull
  public final Button frameBlackButton;

  @NonNull
  public final ImageButton frameButton;

  @NonNull
  public final LinearLayout frameColorLayout;

  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final ImageView frameMaterialArrowImageView;

  @NonNull
  public final ImageButton frameMaterialButton;

  @NonNull
  public final LinearLayout frameMaterialLayout;

  @NonNull
  public final Button frameWhiteButton;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final ImageButton leftArrowButton;

  @NonNull
  public final View leftBarrierView;

  @NonNull
  public final ImageView leftBottomFrameImageView;

  @NonNull
  public final ImageView leftFrameImageView;

  @NonNull
  public final ImageView leftTopFrameImageView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final ImageButton matteButton;

  @NonNull
  public final TextView matteTextView;

  @NonNull
  public final ImageView optionsImageView;

  @NonNull
  public final Button orderButton;

  @NonNull
  public final PhotosLayout photoEditLayout;

  @NonNull
  public final ImageView photosFinishArrowImageView;

  @NonNull
  public final ImageButton photosFinishButton;

  @NonNull
  public final LinearLayout photosFinishLayout;

  @NonNull
  public final Button pvcButton;

  @NonNull
  public final ImageButton rightArrowButton;

  @NonNull
  public final View rightBarrierView;

  @NonNull
  public final ImageView rightBottomFrameImageView;

  @NonNull
  public final ImageView rightFrameImageView;

  @NonNull
  public final ImageView rightTopFrameImageView;

  @NonNull
  public final View shadowView;

  /**
   * size1Button through size6Button mirror the design buttons: six ImageButton fields with no
   * shared container type.
   */
  @NonNull
  public final ImageButton size1Button;

  @NonNull
  public final ImageButton size2Button;

  @NonNull
  public final ImageButton size3Button;

  @NonNull
  public final ImageButton size4Button;

  @NonNull
  public final ImageButton size5Button;

  @NonNull
  public final ImageButton size6Button;

  @NonNull
  public final ImageView sizeArrowImageView;

  @NonNull
  public final Button sizeButton;

  @NonNull
  public final ConstraintLayout sizeLayout;

  @NonNull
  public final TextView sizeTextView;

  @NonNull
  public final ConstraintLayout smartDecoView;

  /**
   * textView4, textView5 and textView6 carry the layout ids as they stand. A field name follows
   * its view id, so renaming one means changing the id in the layout and in every caller.
   */
  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView titleTextView;

  /**
   * This is the AppCompat Toolbar, not android.widget.Toolbar, so it is the type that an
   * AppCompatActivity's setSupportActionBar accepts.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout toolsBackgroundView;

  @NonNull
  public final View topBarrierView;

  @NonNull
  public final ImageView topFrameImageView;

  @NonNull
  public final Button woodButton;

  /**
   * Takes every view as its own argument, in alphabetical order by field name. Many arguments
   * share a type (ImageButton, ImageView, Button), so swapping two of them still compiles; the
   * subclass call must therefore match this order exactly.
   */
  protected ActivitySmartDecoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomBarrierView, ImageView bottomFrameImageView, ImageView canvasArrowImageView,
      Button canvasBlackButton, ImageButton canvasButton, LinearLayout canvasColorLayout,
      PhotosLayout canvasLayout, TextView canvasTextView, Button canvasWhiteButton,
      ImageButton design1Button, ImageButton design2Button, ImageButton design3Button,
      ImageButton design4Button, ImageButton design5Button, ImageButton design6Button,
      ImageView designArrowImageView, ImageButton designButton, TextView designTextView,
      ConstraintLayout designsLayout, Button dismissButton, ImageView frameArrowImageView,
      Button frameBlackButton, ImageButton frameButton, LinearLayout frameColorLayout,
      ConstraintLayout frameLayout, ImageView frameMaterialArrowImageView,
      ImageButton frameMaterialButton, LinearLayout frameMaterialLayout, Button frameWhiteButton,
      HorizontalScrollView horizontalScrollView, ImageButton leftArrowButton,
      View leftBarrierView, ImageView leftBottomFrameImageView, ImageView leftFrameImageView,
      ImageView leftTopFrameImageView, ProgressBar loadingProgressBar, TextView loadingTextView,
      ImageButton matteButton, TextView matteTextView, ImageView optionsImageView,
      Button orderButton, PhotosLayout photoEditLayout, ImageView photosFinishArrowImageView,
      ImageButton photosFinishButton, LinearLayout photosFinishLayout, Button pvcButton,
      ImageButton rightArrowButton, View rightBarrierView, ImageView rightBottomFrameImageView,
      ImageView rightFrameImageView, ImageView rightTopFrameImageView, View shadowView,
      ImageButton size1Button, ImageButton size2Button, ImageButton size3Button,
      ImageButton size4Button, ImageButton size5Button, ImageButton size6Button,
      ImageView sizeArrowImageView, Button sizeButton, ConstraintLayout sizeLayout,
      TextView sizeTextView, ConstraintLayout smartDecoView, TextView textView4, TextView textView5,
      TextView textView6, TextView titleTextView, Toolbar toolbar,
      RelativeLayout toolsBackgroundView, View topBarrierView, ImageView topFrameImageView,
      Button woodButton) {
    // Java requires the super call first. ViewDataBinding keeps the root view and component and
    // sizes its field-observer storage from _localFieldCount before the fields below are filled.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBarrierView = bottomBarrierView;
    this.bottomFrameImageView = bottomFrameImageView;
    this.canvasArrowImageView = canvasArrowImageView;
    this.canvasBlackButton = canvasBlackButton;
    this.canvasButton = canvasButton;
    this.canvasColorLayout = canvasColorLayout;
    this.canvasLayout = canvasLayout;
    this.canvasTextView = canvasTextView;
    this.canvasWhiteButton = canvasWhiteButton;
    this.design1Button = design1Button;
    this.design2Button = design2Button;
    this.design3Button = design3Button;
    this.design4Button = design4Button;
    this.design5Button = design5Button;
    this.design6Button = design6Button;
    this.designArrowImageView = designArrowImageView;
    this.designButton = designButton;
    this.designTextView = designTextView;
    this.designsLayout = designsLayout;
    this.dismissButton = dismissButton;
    this.frameArrowImageView = frameArrowImageView;
    this.frameBlackButton = frameBlackButton;
    this.frameButton = frameButton;
    this.frameColorLayout = frameColorLayout;
    this.frameLayout = frameLayout;
    this.frameMaterialArrowImageView = frameMaterialArrowImageView;
    this.frameMaterialButton = frameMaterialButton;
    this.frameMaterialLayout = frameMaterialLayout;
    this.frameWhiteButton = frameWhiteButton;
    this.horizontalScrollView = horizontalScrollView;
    this.leftArrowButton = leftArrowButton;
    this.leftBarrierView = leftBarrierView;
    this.leftBottomFrameImageView = leftBottomFrameImageView;
    this.leftFrameImageView = leftFrameImageView;
    this.leftTopFrameImageView = leftTopFrameImageView;
    this.loadingProgressBar = loadingProgressBar;
    this.loadingTextView = loadingTextView;
    this.matteButton = matteButton;
    this.matteTextView = matteTextView;
    this.optionsImageView = optionsImageView;
    this.orderButton = orderButton;
    this.photoEditLayout = photoEditLayout;
    this.photosFinishArrowImageView = photosFinishArrowImageView;
    this.photosFinishButton = photosFinishButton;
    this.photosFinishLayout = photosFinishLayout;
    this.pvcButton = pvcButton;
    this.rightArrowButton = rightArrowButton;
    this.rightBarrierView = rightBarrierView;
    this.rightBottomFrameImageView = rightBottomFrameImageView;
    this.rightFrameImageView = rightFrameImageView;
    this.rightTopFrameImageView = rightTopFrameImageView;
    this.shadowView = shadowView;
    this.size1Button = size1Button;
    this.size2Button = size2Button;
    this.size3Button = size3Button;
    this.size4Button = size4Button;
    this.size5Button = size5Button;
    this.size6Button = size6Button;
    this.sizeArrowImageView = sizeArrowImageView;
    this.sizeButton = sizeButton;
    this.sizeLayout = sizeLayout;
    this.sizeTextView = sizeTextView;
    this.smartDecoView = smartDecoView;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.toolsBackgroundView = toolsBackgroundView;
    this.topBarrierView = topBarrierView;
    this.topFrameImageView = topFrameImageView;
    this.woodButton = woodButton;
  }

  /**
   * Uses whatever DataBindingUtil holds as the default component, which may be null if none was
   * set. If root is non-null and attachToRoot is true, the new tree is added to root. If
   * attachToRoot is false, root only supplies layout parameters.
   */
  @NonNull
  public static ActivitySmartDecoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySmartDecoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_smart_deco and binds the result in one step, so
    // getRoot on the returned object is the newly inflated top-level view.
    return ViewDataBinding.<ActivitySmartDecoBinding>inflateInternal(inflater, R.layout.activity_smart_deco, root, attachToRoot, component);
  }

  /**
   * Meant for a tree that has no parent yet, such as an activity's content view. It passes a null
   * root, so no parent layout parameters are applied during inflation.
   */
  @NonNull
  public static ActivitySmartDecoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The null root and false attach flag below give the same result as calling the four-argument
   * overload with those values.
   */
  @Deprecated
  @NonNull
  public static ActivitySmartDecoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySmartDecoBinding>inflateInternal(inflater, R.layout.activity_smart_deco, null, false, component);
  }

  /**
   * Wraps a view that was already inflated. The lookup is keyed on R.layout.activity_smart_deco,
   * so the view must come from that layout.
   */
  public static ActivitySmartDecoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySmartDecoBinding bind(@NonNull View view, @Nullable Object component) {
    // component may be null, and the deprecated overloads pass it through unchanged. Only the
    // layout id tells the helper which binding class to produce.
    return (ActivitySmartDecoBinding)bind(component, view, R.layout.activity_smart_deco);
  }
}
