/*
 * Concrete binding for activity_canvas. A static table assigns each id'd view a slot,
 * ViewDataBinding.mapBindings walks the inflated root and fills a 40-element array by those slots,
 * and the private constructor casts the slots into the parent's view fields. Nothing is bound from
 * variables or observables, so a single dirty bit only tracks whether a rebind was requested.
 * invalidateAll sets that bit and asks for a rebind, executeBindings clears it, and
 * hasPendingBindings reports it, each under synchronized(this).
 */
package com.brirero.hofmann.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class ActivityCanvasBindingImpl extends ActivityCanvasBinding {

    /**
     * mapBindings receives null here, so no included layout gets its own nested binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so
        // these slots run from 1 to 39 and mapBindings is told to allocate 40.
        sViewsWithIds = new SparseIntArray();
        // A slot number here must equal the index the private constructor reads for that view; for
        // example, toolbar goes to slot 1 and is read back as bindings[1].
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.titleTextView, 2);
        sViewsWithIds.put(R.id.photoAvailableSpace, 3);
        sViewsWithIds.put(R.id.photoLayout, 4);
        sViewsWithIds.put(R.id.outerPhotoImageView, 5);
        sViewsWithIds.put(R.id.tileImageView, 6);
        sViewsWithIds.put(R.id.innerPhotoLayout, 7);
        sViewsWithIds.put(R.id.innerPhotoImageView, 8);
        sViewsWithIds.put(R.id.qualityAnchorSpace, 9);
        sViewsWithIds.put(R.id.qualityImageView, 10);
        sViewsWithIds.put(R.id.toolsBackgroundView, 11);
        sViewsWithIds.put(R.id.orderButton, 12);
        sViewsWithIds.put(R.id.formatButton, 13);
        sViewsWithIds.put(R.id.formatTextView, 14);
        sViewsWithIds.put(R.id.sizeButton, 15);
        sViewsWithIds.put(R.id.sizeTextView, 16);
        sViewsWithIds.put(R.id.borderButton, 17);
        sViewsWithIds.put(R.id.textView4, 18);
        sViewsWithIds.put(R.id.dismissButton, 19);
        sViewsWithIds.put(R.id.infoLayout, 20);
        sViewsWithIds.put(R.id.imageView12, 21);
        sViewsWithIds.put(R.id.textView13, 22);
        sViewsWithIds.put(R.id.formatLayout, 23);
        sViewsWithIds.put(R.id.portraitFormatButton, 24);
        sViewsWithIds.put(R.id.squareFormatButton, 25);
        sViewsWithIds.put(R.id.landscapeFormatButton, 26);
        sViewsWithIds.put(R.id.formatArrowImageView, 27);
        sViewsWithIds.put(R.id.sizeLayout, 28);
        sViewsWithIds.put(R.id.size1Button, 29);
        sViewsWithIds.put(R.id.size2Button, 30);
        sViewsWithIds.put(R.id.size3Button, 31);
        sViewsWithIds.put(R.id.size4Button, 32);
        sViewsWithIds.put(R.id.sizeArrowImageView, 33);
        sViewsWithIds.put(R.id.borderLayout, 34);
        sViewsWithIds.put(R.id.noBorderButton, 35);
        sViewsWithIds.put(R.id.thinBorderButton, 36);
        sViewsWithIds.put(R.id.thickBorderButton, 37);
        sViewsWithIds.put(R.id.rightEditImageView, 38);
        sViewsWithIds.put(R.id.borderArrowImageView, 39);
    }
    /**
     * The root ConstraintLayout, taken from slot 0; the parent class declares no field for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityCanvasBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns the views indexed by the slots in sViewsWithIds,
        // which the private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private ActivityCanvasBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. The casts follow the parent's
        // parameter order, not slot order: the first argument, borderArrowImageView, comes from
        // slot 39, and the last, toolsBackgroundView, comes from slot 11.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageButton) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (android.widget.Button) bindings[19]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageButton) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (com.brirero.hofmann.common.views.PhotoView) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageButton) bindings[26]
            , (android.widget.ImageButton) bindings[35]
            , (android.widget.Button) bindings[12]
            , (com.brirero.hofmann.common.views.PhotoView) bindings[5]
            , (android.view.View) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageButton) bindings[24]
            , (android.view.View) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageButton) bindings[29]
            , (android.widget.ImageButton) bindings[30]
            , (android.widget.ImageButton) bindings[31]
            , (android.widget.ImageButton) bindings[32]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.Button) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageButton) bindings[25]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageButton) bindings[37]
            , (android.widget.ImageButton) bindings[36]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[11]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Sets the root's view tag to null before setRootTag records this binding on root.
        this.mboundView0.setTag(null);
        // Records this binding on root, so a later bind call on the same view can return this
        // instance rather than build another.
        setRootTag(root);
        // Marks the binding dirty and requests a first rebind, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is used. Assigning rather than OR-ing replaces the initial all-ones
                // value, leaving exactly one pending bit.
                mDirtyFlags = 0x1L;
        }
        // Called after the synchronized block ends; it schedules the pending bindings to run
        // later.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings use when
            // they write it, so a caller on another thread sees a consistent value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no property change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, executing bindings only clears the flag, which ends
            // the pending state that hasPendingBindings reports.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
