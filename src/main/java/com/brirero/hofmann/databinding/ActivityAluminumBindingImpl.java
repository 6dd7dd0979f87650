/*
 * Concrete binding for the activity_aluminum layout, built from an already inflated view tree. The
 * public constructor has mapBindings fill a 31-slot array, placing each view whose id appears in
 * sViewsWithIds at that index and the root at slot 0. The private constructor casts each slot to
 * the type of its superclass field. With no variables or expressions, the only state is
 * mDirtyFlags: invalidateAll sets it, executeBindings clears it, and both hold the object's lock
 * while doing so.
 */
package com.brirero.hofmann.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class ActivityAluminumBindingImpl extends ActivityAluminumBinding  {

    /**
     * Null, so mapBindings searches for no included binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is reserved for the root, so the indices run from 1 to 30 and must stay below the
        // 31 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.titleTextView, 2);
        sViewsWithIds.put(R.id.photoAvailableSpace, 3);
        sViewsWithIds.put(R.id.leftBarrierView, 4);
        sViewsWithIds.put(R.id.topBarrierView, 5);
        sViewsWithIds.put(R.id.rightBarrierView, 6);
        sViewsWithIds.put(R.id.bottomBarrierView, 7);
        sViewsWithIds.put(R.id.shadowView, 8);
        sViewsWithIds.put(R.id.photoImageView, 9);
        sViewsWithIds.put(R.id.qualityImageView, 10);
        sViewsWithIds.put(R.id.toolsBackgroundView, 11);
        sViewsWithIds.put(R.id.orderButton, 12);
        sViewsWithIds.put(R.id.formatButton, 13);
        sViewsWithIds.put(R.id.rightEditImageView, 14);
        sViewsWithIds.put(R.id.formatTextView, 15);
        sViewsWithIds.put(R.id.sizeButton, 16);
        sViewsWithIds.put(R.id.sizeTextView, 17);
        sViewsWithIds.put(R.id.dismissButton, 18);
        sViewsWithIds.put(R.id.formatLayout, 19);
        sViewsWithIds.put(R.id.portraitFormatButton, 20);
        sViewsWithIds.put(R.id.squareFormatButton, 21);
        sViewsWithIds.put(R.id.landscapeFormatButton, 22);
        sViewsWithIds.put(R.id.formatArrowImageView, 23);
        sViewsWithIds.put(R.id.sizeLayout, 24);
        sViewsWithIds.put(R.id.size1Button, 25);
        sViewsWithIds.put(R.id.size2Button, 26);
        sViewsWithIds.put(R.id.size3Button, 27);
        sViewsWithIds.put(R.id.size4Button, 28);
        sViewsWithIds.put(R.id.size5Button, 29);
        sViewsWithIds.put(R.id.sizeArrowImageView, 30);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityAluminumBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is the root slot plus the 30 ids above; a new view id needs this count raised and a
        // matching cast added below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityAluminumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tracks no observable fields, which matches onFieldChange returning false.
        // Arguments follow the superclass parameter order, so bottomBarrierView comes first but
        // reads slot 7, and dismissButton reads slot 18.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[7]
            , (android.widget.Button) bindings[18]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageButton) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageButton) bindings[22]
            , (android.view.View) bindings[4]
            , (android.widget.Button) bindings[12]
            , (android.view.View) bindings[3]
            , (com.brirero.hofmann.common.views.PhotoView) bindings[9]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.ImageView) bindings[10]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.view.View) bindings[8]
            , (android.widget.ImageButton) bindings[25]
            , (android.widget.ImageButton) bindings[26]
            , (android.widget.ImageButton) bindings[27]
            , (android.widget.ImageButton) bindings[28]
            , (android.widget.ImageButton) bindings[29]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.Button) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[5]
            );
        // Slot 0 is the root ConstraintLayout, which has no field in the superclass.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag records this binding on root so the library can find it for the same view
        // later; invalidateAll then schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending; 0x1L is the only bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it here, so
        // hasPendingBindings stays true until that pass runs.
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
