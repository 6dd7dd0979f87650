/*
 * Fills DialogColorBinding's fields from a dialog_color view tree. A static table assigns each
 * view id a slot from 1 to 8, and mapBindings collects the views into a 9-slot array with the root
 * LinearLayout at slot 0. The private constructor then casts those slots into the superclass
 * argument order. No variables or observables exist, so the dirty flag only marks a requested
 * rebind, and executeBindings just clears it.
 */
package com.brirero.hofmann.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class DialogColorBindingImpl extends DialogColorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets its own slot below 9, and the constructor reads the same number back. For
        // example, text_percentage is put at 6, and bindings[6] becomes the final TextView
        // argument, textPercentage.
        sViewsWithIds.put(R.id.colorPicker, 1);
        sViewsWithIds.put(R.id.colorView, 2);
        sViewsWithIds.put(R.id.colorBlack, 3);
        sViewsWithIds.put(R.id.colorWhite, 4);
        sViewsWithIds.put(R.id.seekbar, 5);
        sViewsWithIds.put(R.id.text_percentage, 6);
        sViewsWithIds.put(R.id.recentColorTitleTxt, 7);
        sViewsWithIds.put(R.id.recentColorsRV, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogColorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length of 9 covers slot 0 for the root plus the eight slots in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private DialogColorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 0 means no observable fields are registered. The casts follow the superclass
        // parameter order (colorBlack from slot 3 first, textPercentage from slot 6 last), so
        // changing either order mismatches views.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[3]
            , (com.github.dhaval2404.colorpicker.ColorPickerView) bindings[1]
            , (android.view.View) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, and setRootTag then ties this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with a pending rebind, so the first executeBindings call takes place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flag with its single bit 0x1 under the lock, then asks for a
                // rebind outside it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock pairs with the writes in invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is reported as set, though nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to apply, clearing the flag is the whole rebind, and
            // hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
