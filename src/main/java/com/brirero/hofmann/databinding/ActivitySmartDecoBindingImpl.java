/*
 * Concrete binding for activity_smart_deco. It locates 72 views by id, plus the top-level view, in
 * one pass over the tree and hands them to the abstract parent's constructor. A static
 * SparseIntArray maps each view id to a slot index, mapBindings fills a 73-slot array with slot 0
 * for the top-level view, and the private constructor casts each slot to its field type.
 * setVariable stores nothing and executeBindings evaluates nothing, so the dirty-flag methods only
 * track whether a rebind has been requested since the last executeBindings.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirero.hofmann.R;

public class ActivitySmartDecoBindingImpl extends ActivitySmartDecoBinding  {

    /**
     * A null sIncludes tells mapBindings that no included layouts need bindings of their own.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Keys are view ids and values are slot indexes into the bindings array. Indexes run from 1 to
     * 72 without gaps, with 0 left for the top-level view, which is why mapBindings is asked for
     * 73 slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // For example, R.id.toolbar goes to slot 1, so bindings[1] is cast to Toolbar in the
        // constructor and becomes the toolbar field. Every index here must agree with the cast
        // that reads it.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.titleTextView, 2);
        sViewsWithIds.put(R.id.optionsImageView, 3);
        sViewsWithIds.put(R.id.smartDecoView, 4);
        sViewsWithIds.put(R.id.leftBarrierView, 5);
        sViewsWithIds.put(R.id.topBarrierView, 6);
        sViewsWithIds.put(R.id.rightBarrierView, 7);
        sViewsWithIds.put(R.id.bottomBarrierView, 8);
        sViewsWithIds.put(R.id.shadowView, 9);
        sViewsWithIds.put(R.id.canvasLayout, 10);
        sViewsWithIds.put(R.id.photoEditLayout, 11);
        sViewsWithIds.put(R.id.frameLayout, 12);
        sViewsWithIds.put(R.id.leftFrameImageView, 13);
        sViewsWithIds.put(R.id.leftTopFrameImageView, 14);
        sViewsWithIds.put(R.id.topFrameImageView, 15);
        sViewsWithIds.put(R.id.rightTopFrameImageView, 16);
        sViewsWithIds.put(R.id.rightFrameImageView, 17);
        sViewsWithIds.put(R.id.rightBottomFrameImageView, 18);
        sViewsWithIds.put(R.id.bottomFrameImageView, 19);
        sViewsWithIds.put(R.id.leftBottomFrameImageView, 20);
        sViewsWithIds.put(R.id.loadingTextView, 21);
        sViewsWithIds.put(R.id.loadingProgressBar, 22);
        sViewsWithIds.put(R.id.toolsBackgroundView, 23);
        sViewsWithIds.put(R.id.leftArrowButton, 24);
        sViewsWithIds.put(R.id.rightArrowButton, 25);
        sViewsWithIds.put(R.id.horizontalScrollView, 26);
        sViewsWithIds.put(R.id.sizeButton, 27);
        sViewsWithIds.put(R.id.sizeTextView, 28);
        sViewsWithIds.put(R.id.designButton, 29);
        sViewsWithIds.put(R.id.designTextView, 30);
        sViewsWithIds.put(R.id.canvasButton, 31);
        sViewsWithIds.put(R.id.canvasTextView, 32);
        sViewsWithIds.put(R.id.frameButton, 33);
        sViewsWithIds.put(R.id.textView4, 34);
        sViewsWithIds.put(R.id.frameMaterialButton, 35);
        sViewsWithIds.put(R.id.textView5, 36);
        sViewsWithIds.put(R.id.photosFinishButton, 37);
        sViewsWithIds.put(R.id.textView6, 38);
        sViewsWithIds.put(R.id.sizeLayout, 39);
        sViewsWithIds.put(R.id.size1Button, 40);
        sViewsWithIds.put(R.id.size2Button, 41);
        sViewsWithIds.put(R.id.size3Button, 42);
        sViewsWithIds.put(R.id.size4Button, 43);
        sViewsWithIds.put(R.id.size5Button, 44);
        sViewsWithIds.put(R.id.size6Button, 45);
        sViewsWithIds.put(R.id.sizeArrowImageView, 46);
        sViewsWithIds.put(R.id.designsLayout, 47);
        sViewsWithIds.put(R.id.design1Button, 48);
        sViewsWithIds.put(R.id.design2Button, 49);
        sViewsWithIds.put(R.id.design3Button, 50);
        sViewsWithIds.put(R.id.design4Button, 51);
        sViewsWithIds.put(R.id.design5Button, 52);
        sViewsWithIds.put(R.id.design6Button, 53);
        sViewsWithIds.put(R.id.designArrowImageView, 54);
        sViewsWithIds.put(R.id.canvasColorLayout, 55);
        sViewsWithIds.put(R.id.canvasBlackButton, 56);
        sViewsWithIds.put(R.id.canvasWhiteButton, 57);
        sViewsWithIds.put(R.id.canvasArrowImageView, 58);
        sViewsWithIds.put(R.id.frameColorLayout, 59);
        sViewsWithIds.put(R.id.frameBlackButton, 60);
        sViewsWithIds.put(R.id.frameWhiteButton, 61);
        sViewsWithIds.put(R.id.frameArrowImageView, 62);
        sViewsWithIds.put(R.id.frameMaterialLayout, 63);
        sViewsWithIds.put(R.id.pvcButton, 64);
        sViewsWithIds.put(R.id.woodButton, 65);
        sViewsWithIds.put(R.id.frameMaterialArrowImageView, 66);
        sViewsWithIds.put(R.id.photosFinishLayout, 67);
        sViewsWithIds.put(R.id.matteTextView, 68);
        sViewsWithIds.put(R.id.matteButton, 69);
        sViewsWithIds.put(R.id.photosFinishArrowImageView, 70);
        sViewsWithIds.put(R.id.dismissButton, 71);
        sViewsWithIds.put(R.id.orderButton, 72);
    }
    /**
     * The top-level ConstraintLayout from slot 0. It has no public field in the parent, so it is
     * kept here privately.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks root once and returns the filled slot array, which the private constructor
     * then unpacks. The public constructor exists only so that array can be built before the
     * chained call.
     */
    public ActivitySmartDecoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 73, sIncludes, sViewsWithIds));
    }
    /**
     * Each argument reads the slot that sViewsWithIds assigned to that view. For example,
     * bottomBarrierView is first in the parent's list and its id was put at 8, hence bindings[8].
     * A wrong index throws ClassCastException if the types differ, or silently swaps two views if
     * they match. The local field count is 0 because no observable fields are watched.
     */
    private ActivitySmartDecoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[8]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[58]
            , (android.widget.Button) bindings[56]
            , (android.widget.ImageButton) bindings[31]
            , (android.widget.LinearLayout) bindings[55]
            , (com.brirero.hofmann.common.views.PhotosLayout) bindings[10]
            , (android.widget.TextView) bindings[32]
            , (android.widget.Button) bindings[57]
            , (android.widget.ImageButton) bindings[48]
            , (android.widget.ImageButton) bindings[49]
            , (android.widget.ImageButton) bindings[50]
            , (android.widget.ImageButton) bindings[51]
            , (android.widget.ImageButton) bindings[52]
            , (android.widget.ImageButton) bindings[53]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageButton) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (android.widget.Button) bindings[71]
            , (android.widget.ImageView) bindings[62]
            , (android.widget.Button) bindings[60]
            , (android.widget.ImageButton) bindings[33]
            , (android.widget.LinearLayout) bindings[59]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[66]
            , (android.widget.ImageButton) bindings[35]
            , (android.widget.LinearLayout) bindings[63]
            , (android.widget.Button) bindings[61]
            , (android.widget.HorizontalScrollView) bindings[26]
            , (android.widget.ImageButton) bindings[24]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ProgressBar) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageButton) bindings[69]
            , (android.widget.TextView) bindings[68]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.Button) bindings[72]
            , (com.brirero.hofmann.common.views.PhotosLayout) bindings[11]
            , (android.widget.ImageView) bindings[70]
            , (android.widget.ImageButton) bindings[37]
            , (android.widget.LinearLayout) bindings[67]
            , (android.widget.Button) bindings[64]
            , (android.widget.ImageButton) bindings[25]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (android.view.View) bindings[9]
            , (android.widget.ImageButton) bindings[40]
            , (android.widget.ImageButton) bindings[41]
            , (android.widget.ImageButton) bindings[42]
            , (android.widget.ImageButton) bindings[43]
            , (android.widget.ImageButton) bindings[44]
            , (android.widget.ImageButton) bindings[45]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.Button) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (android.widget.TextView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.Button) bindings[65]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Sets the root's tag to null once mapBindings has finished reading the tree.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so that DataBindingUtil.getBinding(root) can find
        // it later.
        setRootTag(root);
        // This runs in the constructor body, after field initializers: mDirtyFlags has just been
        // set to all ones, and invalidateAll narrows it to 0x1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The same lock guards mDirtyFlags in hasPendingBindings and executeBindings, so a flag
        // read never sees a half-finished update.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
