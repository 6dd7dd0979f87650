/*
 * Concrete binding for the shopping-cart cell: it scans the inflated view tree once and stores
 * each needed view in the inherited final fields. Views that have only an id are found through the
 * static `sViewsWithIds` table, which maps each id to a slot in the array that `mapBindings`
 * fills; slot 0 is the root. The layout has no variables and no observable fields, so the dirty
 * flag only records whether a rebind is pending. Constructing it marks it dirty and schedules a
 * rebind, and `executeBindings` then clears the flag without touching any view.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class CellShoppingCartBindingImpl extends CellShoppingCartBinding  {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each entry sends a view id to its array slot; slots run 1 to 21, and 0 is left for the
        // root view.
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, the view with id `productCardView` lands in `bindings[1]`, which the
        // private constructor casts to `CardView` and passes as the `productCardView` argument.
        sViewsWithIds.put(R.id.productCardView, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.backgroundImage, 3);
        sViewsWithIds.put(R.id.previewImageView, 4);
        sViewsWithIds.put(R.id.productTextView, 5);
        sViewsWithIds.put(R.id.productPriceTextView, 6);
        sViewsWithIds.put(R.id.productInfo03TextView, 7);
        sViewsWithIds.put(R.id.productInfo01TextView, 8);
        sViewsWithIds.put(R.id.productInfo02TextView, 9);
        sViewsWithIds.put(R.id.productSizeTextView, 10);
        sViewsWithIds.put(R.id.productCreationDateTextView, 11);
        sViewsWithIds.put(R.id.linear_buttons, 12);
        sViewsWithIds.put(R.id.editButton, 13);
        sViewsWithIds.put(R.id.deleteButton, 14);
        sViewsWithIds.put(R.id.saveButton, 15);
        sViewsWithIds.put(R.id.moveCartConstraintLayout, 16);
        sViewsWithIds.put(R.id.moveCartButton, 17);
        sViewsWithIds.put(R.id.countLayout, 18);
        sViewsWithIds.put(R.id.decreaseButton, 19);
        sViewsWithIds.put(R.id.countTextView, 20);
        sViewsWithIds.put(R.id.increaseButton, 21);
    }

    public CellShoppingCartBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots: the root at index 0 plus the 21 ids in `sViewsWithIds`; a smaller count would
        // leave no room for the highest slot, 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private CellShoppingCartBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable fields, then casts each slot to the type the parent expects; each
        // index must match the `sViewsWithIds` entry for that view, or the wrong view or a
        // `ClassCastException` results.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[13]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.Button) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.ImageView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[15]
            );
        // Clears the tag on the root layout that data binding used to find it during the scan, so
        // the view's own tag is free to use.
        this.cellConstraint.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Runs after the fields are assigned and the dirty flag's initialiser has run, so the
        // first scheduled rebind sees a fully built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding uses; setting it marks everything as needing
                // a rebind.
                mDirtyFlags = 0x1L;
        }
        // Schedules `executeBindings` rather than running it now, so several invalidations before
        // the next frame lead to a single rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind was requested and `executeBindings` has not yet cleared
            // it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so the value is not stored and true is returned for
        // every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields, no observable ever reports a change here, so no rebind is triggered
        // from this path.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so clearing the flags is the whole rebind; the
            // lock matches the one in `invalidateAll`.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
