/*
 * Concrete data binding for the page-count dialog layout. The public constructor maps the inflated
 * tree into an eight-slot array using the static id-to-slot table. The private constructor then
 * passes slots 1 to 7 to the superclass constructor and keeps slot 0, the root RelativeLayout, for
 * itself. The layout has no variables or observable fields, so the dirty-flag cycle never writes
 * to a view: invalidateAll sets a bit, requestRebind schedules a pass, and executeBindings clears
 * the bit.
 */
package com.brirero.hofmann.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class DialogEditNumPagesBindingImpl extends DialogEditNumPagesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id maps to its slot in the bindings array, and slot 0 is reserved for the
        // root. Seven ids plus the root give the array size of 8 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView3, 1);
        sViewsWithIds.put(R.id.descriptionTextView, 2);
        sViewsWithIds.put(R.id.pagesLayout, 3);
        sViewsWithIds.put(R.id.lessButton, 4);
        sViewsWithIds.put(R.id.numPagesTextView, 5);
        sViewsWithIds.put(R.id.plusButton, 6);
        sViewsWithIds.put(R.id.continueButton, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public DialogEditNumPagesBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogEditNumPagesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, so no observable fields are tracked, which matches
        // onFieldChange always returning false. The casts follow the superclass parameter order,
        // not the slot numbers, so slot 7 comes first.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first binding pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // With no variables there is only one dirty bit, so 0x1 is the full set.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a pass is still pending. The flag is read under the same lock
            // that writes it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so the id and value are ignored and true is returned for every id.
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
            // A pass has nothing to bind and only resets the flags, so hasPendingBindings returns
            // false afterwards. The flags start at all ones, so the binding reads as pending until
            // the first pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
