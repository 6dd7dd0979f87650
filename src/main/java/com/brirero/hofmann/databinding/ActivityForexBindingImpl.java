/*
 * Concrete binding for activity_forex that locates the layout's views and passes them up to
 * ActivityForexBinding. A static table maps each view id to a slot in a 31-entry array. The public
 * constructor has mapBindings fill that array from the inflated root, and the private constructor
 * casts each slot into the matching superclass parameter. The layout declares no variables or
 * expressions, so the dirty flag only records that a rebind was requested, and executeBindings
 * just clears it.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class ActivityForexBindingImpl extends ActivityForexBinding {

    /**
     * Null because this layout has no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots start at 1 because mapBindings puts the root view in slot 0. Each slot number must
        // match the index cast in the private constructor; for example, R.id.toolbar goes to slot
        // 1 and becomes the Toolbar argument.
        sViewsWithIds = new android.util.SparseIntArray();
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
        sViewsWithIds.put(R.id.formatTextView, 14);
        sViewsWithIds.put(R.id.sizeButton, 15);
        sViewsWithIds.put(R.id.sizeTextView, 16);
        sViewsWithIds.put(R.id.dismissButton, 17);
        sViewsWithIds.put(R.id.formatLayout, 18);
        sViewsWithIds.put(R.id.portraitFormatButton, 19);
        sViewsWithIds.put(R.id.squareFormatButton, 20);
        sViewsWithIds.put(R.id.landscapeFormatButton, 21);
        sViewsWithIds.put(R.id.formatArrowImageView, 22);
        sViewsWithIds.put(R.id.sizeLayout, 23);
        sViewsWithIds.put(R.id.size1Button, 24);
        sViewsWithIds.put(R.id.size2Button, 25);
        sViewsWithIds.put(R.id.size3Button, 26);
        sViewsWithIds.put(R.id.size4Button, 27);
        sViewsWithIds.put(R.id.size5Button, 28);
        sViewsWithIds.put(R.id.rightEditImageView, 29);
        sViewsWithIds.put(R.id.sizeArrowImageView, 30);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityForexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is the root slot plus the 30 mapped ids. If a view is added to the table, this count
        // must grow, or its slot falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityForexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, since nothing in this layout is observed. The casts
        // follow the superclass's alphabetical parameter order rather than slot order; for
        // example, the first view argument, bottomBarrierView, comes from slot 7.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[7]
            , (android.widget.Button) bindings[17]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageButton) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageButton) bindings[21]
            , (android.view.View) bindings[4]
            , (android.widget.Button) bindings[12]
            , (android.view.View) bindings[3]
            , (com.brirero.hofmann.common.views.PhotoView) bindings[9]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.ImageView) bindings[10]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[29]
            , (android.view.View) bindings[8]
            , (android.widget.ImageButton) bindings[24]
            , (android.widget.ImageButton) bindings[25]
            , (android.widget.ImageButton) bindings[26]
            , (android.widget.ImageButton) bindings[27]
            , (android.widget.ImageButton) bindings[28]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.Button) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[5]
            );
        // Slot 0 is the root ConstraintLayout, which has no public field of its own and is held
        // privately here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's own tag is cleared before setRootTag(root) links this binding to the root
        // view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first bind pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this layout uses, and it stands for any change.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so scheduling the rebind does not happen while
        // holding this object's monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a bind pass is still due. The read shares the lock used by
            // invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as set and stores nothing, since the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, clearing the flags is the whole bind pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): any
    flag mapping end*/
}
