/*
 * Finds the views of activity_methacrylate once and hands them to the abstract parent as typed
 * fields. A static table gives each view id a slot in an array that mapBindings fills. The private
 * constructor casts those slots into the parent's fields, tags the root, and schedules a first
 * binding pass. The layout has no variables and no observed fields, so the dirty-flag methods only
 * record whether that first pass is still pending: invalidateAll sets the flag and executeBindings
 * clears it.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirero.hofmann.R;

public class ActivityMethacrylateBindingImpl extends ActivityMethacrylateBinding {

    /**
     * No included layouts are mapped, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each value is the index in the bindings array where mapBindings stores the view with that
     * id. Index 0 is held by the root, so the values run from 1 to 30.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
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
    /**
     * The root ConstraintLayout, taken from bindings[0]. It is kept only so its tag can be
     * cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityMethacrylateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is the array size: one root slot plus 30 mapped ids. It must stay one more than the
        // largest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityMethacrylateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type the layout declares for that id, or a
        // ClassCastException is thrown during construction. The 0 means no fields are observed,
        // which is why onFieldChange has nothing to handle.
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
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root view's plain tag once mapping has read it.
        this.mboundView0.setTag(null);
        // Records this binding on the root, so it can later be retrieved from the view.
        setRootTag(root);
        // At this point mDirtyFlags still holds all ones from its initializer. This call sets it
        // to 1 and requests a rebind, so hasPendingBindings returns true until executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Each method that reads or writes mDirtyFlags locks on this instance.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules a later executeBindings pass rather than running the bindings inline.
        requestRebind();
    }

    /**
     * Worked case: the flag is 1 right after construction, so this returns true; after
     * executeBindings it is 0, so this returns false.
     */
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
        // Stores nothing and reports true for every variable id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observed fields, nothing here ever marks the binding dirty.
        return false;
    }
    @Override
    protected void executeBindings() {
        // No expressions are evaluated, so clearing the flag under the lock is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
