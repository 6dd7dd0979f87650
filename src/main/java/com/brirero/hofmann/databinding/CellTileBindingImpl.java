/*
 * Connects the views of one tile cell layout to the fields of CellTileBinding. A static table
 * gives each view id a slot from 1 to 21, and mapBindings fills a 22-slot array from it, with slot
 * 0 holding the root ConstraintLayout. The private constructor casts each slot into the superclass
 * field order. Nothing is bound to data, so the dirty flag only records whether a rebind was
 * requested, and executeBindings clears it.
 */
package com.brirero.hofmann.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class CellTileBindingImpl extends CellTileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers must be unique and below the array length of 22 given to mapBindings,
        // because the constructor reads the slots back by the same numbers. For example,
        // deleteButton is put at 21 and bindings[21] becomes the ImageButton argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftBarrierView, 1);
        sViewsWithIds.put(R.id.topBarrierView, 2);
        sViewsWithIds.put(R.id.rightBarrierView, 3);
        sViewsWithIds.put(R.id.bottomBarrierView, 4);
        sViewsWithIds.put(R.id.shadowView, 5);
        sViewsWithIds.put(R.id.imageView14, 6);
        sViewsWithIds.put(R.id.photoImageView, 7);
        sViewsWithIds.put(R.id.featuresSpace, 8);
        sViewsWithIds.put(R.id.qualityImageView, 9);
        sViewsWithIds.put(R.id.imageView13, 10);
        sViewsWithIds.put(R.id.sizeButton, 11);
        sViewsWithIds.put(R.id.sizeTextView, 12);
        sViewsWithIds.put(R.id.priceTextView, 13);
        sViewsWithIds.put(R.id.discountedPriceTextView, 14);
        sViewsWithIds.put(R.id.textView18, 15);
        sViewsWithIds.put(R.id.textView15, 16);
        sViewsWithIds.put(R.id.duplicateButton, 17);
        sViewsWithIds.put(R.id.textView19, 18);
        sViewsWithIds.put(R.id.formatButton, 19);
        sViewsWithIds.put(R.id.textView17, 20);
        sViewsWithIds.put(R.id.deleteButton, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CellTileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and returns the views in their slots. The private
        // constructor then unpacks that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private CellTileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing observable is tracked. The casts follow the
        // superclass parameter order, not the slot order, so reordering either one swaps views or
        // fails the cast.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageButton) bindings[17]
            , (android.view.View) bindings[8]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[1]
            , (com.brirero.hofmann.common.views.PhotoView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[5]
            , (android.widget.Button) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's own tag before setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves one rebind pending, so the first executeBindings pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit. Assigning it instead of OR-ing also drops the
                // all-ones start value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Takes the same lock as invalidateAll and executeBindings, so the check sees their latest
        // write.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so this only resets the flag. After it runs,
            // hasPendingBindings stays false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
