/*
 * Concrete binding for calendar_table. The constructor maps the root into a one-slot array, uses
 * slot 0 as calendarTableLayout, tags the root with this binding and schedules a first rebind.
 * mDirtyFlags, guarded by the instance lock, records whether a rebind is pending: invalidateAll
 * sets it, hasPendingBindings reads it and executeBindings clears it without touching any view.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("unchecked")
public class CalendarTableBindingImpl extends CalendarTableBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public CalendarTableBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 1 and no id table mean the array holds only the root, so the TableLayout is
        // the root view itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private CalendarTableBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TableLayout) bindings[0]
            );
        this.calendarTableLayout.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set every bit of mDirtyFlags, and replaces that
        // value with the single flag 0x1 before requesting a rebind.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value without storing anything, and returns true.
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
