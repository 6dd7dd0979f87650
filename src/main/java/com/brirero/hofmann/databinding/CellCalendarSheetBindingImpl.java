package com.brirero.hofmann.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

/**
 * Concrete binding for cell_calendar_sheet. The root ConstraintLayout is held privately as
 * mboundView0. It has no expressions, so it only tracks dirty state.
 */
public class CellCalendarSheetBindingImpl extends CellCalendarSheetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to bindings slots 1 to 2. Slot 0 is the root and has no entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sheetLayout, 1);
        sViewsWithIds.put(R.id.sheetBindingImageView, 2);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public CellCalendarSheetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 is the root plus two ids, one more than the highest slot, 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CellCalendarSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so slots are taken out of sequence.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (RelativeLayout) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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

    /**
     * There are no expressions to evaluate, so a rebind only marks the binding clean.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
