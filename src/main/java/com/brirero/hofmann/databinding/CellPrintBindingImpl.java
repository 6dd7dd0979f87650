/*
 * Wraps an inflated cell_print layout: a ConstraintLayout root plus 18 child views found by id.
 * The public constructor asks mapBindings for a 19-slot array. The private constructor casts each
 * slot to its view type, passes the results to the superclass fields and keeps the root for
 * itself. It then clears the root's tag, stores this binding on the root and schedules a rebind.
 * mDirtyFlags is guarded by the object's lock: invalidateAll sets it, hasPendingBindings reads it
 * and executeBindings clears it.
 */
package com.brirero.hofmann.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * Concrete binding for cell_print. The root ConstraintLayout is held privately as mboundView0. It
 * has no expressions, so it only tracks dirty state.
 */
public class CellPrintBindingImpl extends CellPrintBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to bindings slots 1 to 18. Slot 0 is the root and has no entry.
        sViewsWithIds = new SparseIntArray();
        // Each number is the view's index in the bindings array. For example, borderLayout is 2,
        // so bindings[2] becomes the first view passed to the superclass.
        sViewsWithIds.put(R.id.photoImageView, 1);
        sViewsWithIds.put(R.id.borderLayout, 2);
        sViewsWithIds.put(R.id.topBorderView, 3);
        sViewsWithIds.put(R.id.bottomBorderView, 4);
        sViewsWithIds.put(R.id.leftBorderView, 5);
        sViewsWithIds.put(R.id.rightBorderView, 6);
        sViewsWithIds.put(R.id.qualityImageView, 7);
        sViewsWithIds.put(R.id.matteImageView, 8);
        sViewsWithIds.put(R.id.sizeButton, 9);
        sViewsWithIds.put(R.id.sizeTextView, 10);
        sViewsWithIds.put(R.id.priceTextView, 11);
        sViewsWithIds.put(R.id.discountedPriceTextView, 12);
        sViewsWithIds.put(R.id.decreaseButton, 13);
        sViewsWithIds.put(R.id.countTextView, 14);
        sViewsWithIds.put(R.id.increaseButton, 15);
        sViewsWithIds.put(R.id.duplicateButton, 16);
        sViewsWithIds.put(R.id.deleteButton, 17);
        sViewsWithIds.put(R.id.optionsButton, 18);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public CellPrintBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 19 is the root plus 18 ids, one more than the highest slot, 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private CellPrintBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so slots are taken out of sequence.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[2]
            , (View) bindings[4]
            , (TextView) bindings[14]
            , (ImageButton) bindings[13]
            , (ImageButton) bindings[17]
            , (TextView) bindings[12]
            , (ImageButton) bindings[16]
            , (ImageButton) bindings[15]
            , (View) bindings[5]
            , (ImageView) bindings[8]
            , (ImageButton) bindings[18]
            , (com.brirero.hofmann.common.views.PhotoView) bindings[1]
            , (TextView) bindings[11]
            , (ImageView) bindings[7]
            , (View) bindings[6]
            , (Button) bindings[9]
            , (TextView) bindings[10]
            , (View) bindings[3]
            );
        // The root has no public field in the superclass, so it is kept here, privately, as
        // mboundView0.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Drops the view's tag now that mapping is done; setRootTag then records this binding on
        // the root so it can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x1 and requests a rebind, so hasPendingBindings is true until
        // executeBindings first runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit this binding uses; the write is locked because a long
                // write is not atomic on its own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value means pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so the id and the value are ignored; returning true reports
        // every variable as accepted.
        return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no change to an observed object ever marks this binding dirty;
        // with a local field count of 0, nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is cleared; no view is written, since there are no expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
