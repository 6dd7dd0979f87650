/*
 * Concrete binding for cell_moment, with no variables or observed fields. Its constructor maps the
 * layout's views by id into a nine-slot array. It passes the eight identified views to
 * CellMomentBinding and keeps the root LinearLayout privately. The dirty flag only drives the
 * standard cycle: invalidateAll sets it and requests a rebind, and executeBindings clears it
 * without updating any view.
 */
package com.brirero.hofmann.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class CellMomentBindingImpl extends CellMomentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to a slot of the bindings array. Slot 0 is the root, so the ids take slots
        // 1 through 8; for example, titleTextView lands in bindings[8].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutSmall, 1);
        sViewsWithIds.put(R.id.imageCardView, 2);
        sViewsWithIds.put(R.id.imageView, 3);
        sViewsWithIds.put(R.id.layoutBig, 4);
        sViewsWithIds.put(R.id.imageCardView2, 5);
        sViewsWithIds.put(R.id.imageView2, 6);
        sViewsWithIds.put(R.id.subtitleTextView2, 7);
        sViewsWithIds.put(R.id.titleTextView, 8);
    }
    /**
     * The root LinearLayout from slot 0, held here only so its tag can be cleared.
     */
    @NonNull
    private final LinearLayout mboundView0;

    public CellMomentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size: the root plus the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CellMomentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are taken from the array by slot to fit the base constructor's order, for
        // example layoutBig from slot 4 and layoutSmall from slot 1.
        super(bindingComponent, root, 0
            , (CardView) bindings[2]
            , (CardView) bindings[5]
            , (ImageView) bindings[3]
            , (ImageView) bindings[6]
            , (ConstraintLayout) bindings[4]
            , (ConstraintLayout) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag to 0x1L, so a rebind stays pending until executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        return true;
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
