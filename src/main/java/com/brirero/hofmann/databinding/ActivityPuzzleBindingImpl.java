/*
 * Builds the concrete binding on top of ActivityPuzzleBinding. The public constructor walks the
 * inflated tree once and fills a 31-slot array with the root and thirty views found by id. The
 * private constructor casts each slot to its type and passes it to the superclass. After
 * construction, the only state is mDirtyFlags, guarded by the instance lock. invalidateAll sets it
 * and requests a rebind, hasPendingBindings reports whether it is non-zero, and executeBindings
 * clears it without touching any view.
 */
package com.brirero.hofmann.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * This layout declares no variables or expressions. Every view reference is resolved once during
 * construction, and executeBindings has nothing to apply.
 */
public class ActivityPuzzleBindingImpl extends ActivityPuzzleBinding {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no included
     * layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Read by mapBindings to place each found view in its slot. An id not present in the tree
     * leaves its slot null.
     */
    @NonNull
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the size
        // passed to mapBindings is 30 ids + 1 = 31. A new id needs a new slot
        // and a higher count.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.titleTextView, 2);
        sViewsWithIds.put(R.id.subtitleTextView, 3);
        sViewsWithIds.put(R.id.photoAvailableSpace, 4);
        sViewsWithIds.put(R.id.leftBarrierView, 5);
        sViewsWithIds.put(R.id.topBarrierView, 6);
        sViewsWithIds.put(R.id.rightBarrierView, 7);
        sViewsWithIds.put(R.id.bottomBarrierView, 8);
        sViewsWithIds.put(R.id.shadowView, 9);
        // Slots 10, 11 and 12 are all cast to PhotosLayout. Each of those ids must be a
        // PhotosLayout in the layout, or the constructor throws ClassCastException.
        sViewsWithIds.put(R.id.photoImageView, 10);
        sViewsWithIds.put(R.id.photoLayoutEditView, 11);
        sViewsWithIds.put(R.id.photoLayoutIconsAdd, 12);
        sViewsWithIds.put(R.id.toolsBackgroundView, 13);
        sViewsWithIds.put(R.id.designButton, 14);
        sViewsWithIds.put(R.id.designTextView, 15);
        sViewsWithIds.put(R.id.sizeButton, 16);
        sViewsWithIds.put(R.id.sizeTextView, 17);
        sViewsWithIds.put(R.id.orderButton, 18);
        sViewsWithIds.put(R.id.dismissButton, 19);
        sViewsWithIds.put(R.id.designsLayout, 20);
        // Slots 21 to 25 are five ImageButtons. They are passed to the superclass consecutively,
        // in the same order as their slots.
        sViewsWithIds.put(R.id.design1Button, 21);
        sViewsWithIds.put(R.id.design2Button, 22);
        sViewsWithIds.put(R.id.design3Button, 23);
        sViewsWithIds.put(R.id.design4Button, 24);
        sViewsWithIds.put(R.id.design5Button, 25);
        sViewsWithIds.put(R.id.designsArrowImageView, 26);
        // Slot 27 is cast to ConstraintLayout and slots 28 and 29 to ImageButton. Changing a
        // view's type in the layout requires changing its cast.
        sViewsWithIds.put(R.id.sizeLayout, 27);
        sViewsWithIds.put(R.id.size1Button, 28);
        sViewsWithIds.put(R.id.size2Button, 29);
        sViewsWithIds.put(R.id.sizeArrowImageView, 30);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * The array is built inside the this(...) argument because Java requires the constructor call
     * to come before any other statement.
     */
    public ActivityPuzzleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * The casts fail fast with ClassCastException if a view in the layout is not of the expected
     * type.
     */
    private ActivityPuzzleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[8]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.ImageButton) bindings[22]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.ImageButton) bindings[24]
            , (android.widget.ImageButton) bindings[25]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.Button) bindings[19]
            , (android.view.View) bindings[5]
            , (android.widget.Button) bindings[18]
            , (android.view.View) bindings[4]
            , (com.brirero.hofmann.common.views.PhotosLayout) bindings[10]
            , (com.brirero.hofmann.common.views.PhotosLayout) bindings[11]
            , (com.brirero.hofmann.common.views.PhotosLayout) bindings[12]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[9]
            , (android.widget.ImageButton) bindings[28]
            , (android.widget.ImageButton) bindings[29]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.Button) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[6]
            );
        // Slot 0 is the root view itself. It is kept here as a ConstraintLayout and is not exposed
        // by the superclass.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // mapBindings has already read the root's plain tag, so it is cleared here. setRootTag
        // then links the root view back to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs only after every field is set, so the first rebind request sees a fully built
        // binding, and hasPendingBindings starts out true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts with every bit set. This replaces that value with the single
                // bit 0x1, which is still non-zero, so a binding stays pending until
                // executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule a rebind, which leads to executeBindings clearing the
        // flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, whether it is the initial all-ones value or
            // 0x1. Only executeBindings sets it back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId and never stores variable.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false. With a local field count of 0, no observed field exists, so no change can
        // trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared under the same lock that invalidateAll takes. An invalidate that lands just
            // before this is cleared; one that lands after it stays pending.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
