/*
 * Builds the concrete binding for activity_cover_edition by first collecting the layout's views
 * into an array and then handing each slot, cast to its view type, to the abstract parent's
 * constructor. A static table maps each view ID to its array slot, and the root layout sits in
 * slot 0. No variables or observable fields are tracked, so the dirty-flag methods only record and
 * clear that a rebind was requested, and executeBindings writes nothing into the views.
 */
package com.brirero.hofmann.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class ActivityCoverEditionBindingImpl extends ActivityCoverEditionBinding {

    /**
     * No included layouts are declared, so sIncludes stays null and mapBindings receives no
     * include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view ID to its index in the bindings array; for example
        // R.id.doneButton maps to 15, so bindings[15] becomes the doneButton field. Slots run from
        // 1 to 39, leaving slot 0 for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.titleTextView, 2);
        sViewsWithIds.put(R.id.leftBarrierView, 3);
        sViewsWithIds.put(R.id.topBarrierView, 4);
        sViewsWithIds.put(R.id.rightBarrierView, 5);
        sViewsWithIds.put(R.id.bottomBarrierView, 6);
        sViewsWithIds.put(R.id.shadowView, 7);
        sViewsWithIds.put(R.id.spineLayout, 8);
        sViewsWithIds.put(R.id.spineLayoutImage, 9);
        sViewsWithIds.put(R.id.spineLogoImageView, 10);
        sViewsWithIds.put(R.id.coverLayout, 11);
        sViewsWithIds.put(R.id.bindingImageView, 12);
        sViewsWithIds.put(R.id.space, 13);
        sViewsWithIds.put(R.id.toolsBackgroundView, 14);
        sViewsWithIds.put(R.id.doneButton, 15);
        sViewsWithIds.put(R.id.coverTitleButton, 16);
        sViewsWithIds.put(R.id.coverTitleTextView, 17);
        sViewsWithIds.put(R.id.designButton, 18);
        sViewsWithIds.put(R.id.designTextView, 19);
        sViewsWithIds.put(R.id.colorButton, 20);
        sViewsWithIds.put(R.id.colorTextView, 21);
        sViewsWithIds.put(R.id.dismissButton, 22);
        sViewsWithIds.put(R.id.designsLayout, 23);
        sViewsWithIds.put(R.id.design1Button, 24);
        sViewsWithIds.put(R.id.design2Button, 25);
        sViewsWithIds.put(R.id.designsArrowImageView, 26);
        sViewsWithIds.put(R.id.colorsLayout, 27);
        sViewsWithIds.put(R.id.colorsTitleTextView, 28);
        sViewsWithIds.put(R.id.color1Button, 29);
        sViewsWithIds.put(R.id.color2Button, 30);
        sViewsWithIds.put(R.id.color3Button, 31);
        sViewsWithIds.put(R.id.color4Button, 32);
        sViewsWithIds.put(R.id.color5Button, 33);
        sViewsWithIds.put(R.id.color6Button, 34);
        sViewsWithIds.put(R.id.color7Button, 35);
        sViewsWithIds.put(R.id.color8Button, 36);
        sViewsWithIds.put(R.id.colorsArrowImageView, 37);
        sViewsWithIds.put(R.id.loadingView, 38);
        sViewsWithIds.put(R.id.rightEditImageView, 39);
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll call then replaces it with 0x1
     * until executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public ActivityCoverEditionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings runs inside the this(...) argument because Java requires the delegated
        // constructor call first; 40 is one more than the highest slot, 39, so indexes 0 to 39
        // fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private ActivityCoverEditionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observable local fields, and every cast must
        // follow the parameter order of ActivityCoverEditionBinding's constructor, e.g.
        // bindings[0] lands in contentLayout.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.view.View) bindings[6]
            , (android.widget.Button) bindings[29]
            , (android.widget.Button) bindings[30]
            , (android.widget.Button) bindings[31]
            , (android.widget.Button) bindings[32]
            , (android.widget.Button) bindings[33]
            , (android.widget.Button) bindings[34]
            , (android.widget.Button) bindings[35]
            , (android.widget.Button) bindings[36]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.brirero.hofmann.common.views.CoverLayout) bindings[11]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageButton) bindings[24]
            , (android.widget.ImageButton) bindings[25]
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[15]
            , (android.view.View) bindings[3]
            , (com.brirero.hofmann.common.views.LoadingView) bindings[38]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[39]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[4]
            );
        // Clears the tag on the root layout once its views have been mapped, and setRootTag then
        // records this binding on root.
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Reads and writes of mDirtyFlags are synchronized on this binding so callers on different
        // threads see a consistent value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, such as 0x1 after invalidateAll, counts as pending until
            // executeBindings resets it to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variableId as set without storing anything, since this binding holds no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change never triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole update; hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
}
