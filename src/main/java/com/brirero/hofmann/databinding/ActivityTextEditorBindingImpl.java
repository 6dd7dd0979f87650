/*
 * Supplies the concrete binding for activity_text_editor. A static table maps each view id to a
 * slot, mapBindings fills an array of those slots from the inflated root, and the private
 * constructor hands the slots to the parent's fields. The binding keeps no variables and reports
 * no field changes, so its rebinding cycle tracks a single dirty flag. invalidateAll sets that
 * flag and requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it
 * is set. Each of these reads and writes happens under the object's own lock.
 */
package com.brirero.hofmann.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.R;

public class ActivityTextEditorBindingImpl extends ActivityTextEditorBinding {

    /**
     * No included-layout table is given, so mapBindings resolves only the ids listed in
     * sViewsWithIds.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its index in the bindings array; index 0 is absent because that slot
     * holds the root view itself.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indexes run from 1 to 45 without gaps; with the root at 0 they fill exactly the 46 slots
        // requested in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_edit_text, 1);
        sViewsWithIds.put(R.id.button_close, 2);
        // Example: edit_text maps to 3, so bindings[3] is cast to EditText and becomes the
        // parent's editText field.
        sViewsWithIds.put(R.id.edit_text, 3);
        sViewsWithIds.put(R.id.imageBackground, 4);
        sViewsWithIds.put(R.id.photoImageViewText, 5);
        sViewsWithIds.put(R.id.frame_cliparts, 6);
        sViewsWithIds.put(R.id.view_delimiter_left, 7);
        sViewsWithIds.put(R.id.view_delimiter_right, 8);
        sViewsWithIds.put(R.id.view_delimiter_top, 9);
        sViewsWithIds.put(R.id.view_delimiter_bottom, 10);
        sViewsWithIds.put(R.id.view_color_collision_top, 11);
        sViewsWithIds.put(R.id.view_color_collision_bottom, 12);
        sViewsWithIds.put(R.id.view_color_collision_left, 13);
        sViewsWithIds.put(R.id.view_color_collision_right, 14);
        sViewsWithIds.put(R.id.view_future_position, 15);
        sViewsWithIds.put(R.id.arrowAlign, 16);
        sViewsWithIds.put(R.id.designsLayoutText, 17);
        sViewsWithIds.put(R.id.alignLeftButton, 18);
        sViewsWithIds.put(R.id.alignCenterButton, 19);
        sViewsWithIds.put(R.id.alignRightButton, 20);
        sViewsWithIds.put(R.id.alignJustifyButton, 21);
        sViewsWithIds.put(R.id.leftArrowButton, 22);
        sViewsWithIds.put(R.id.rightArrowButton, 23);
        sViewsWithIds.put(R.id.toolsBackgroundView, 24);
        sViewsWithIds.put(R.id.layout_font, 25);
        sViewsWithIds.put(R.id.button_font, 26);
        sViewsWithIds.put(R.id.formatTextView, 27);
        sViewsWithIds.put(R.id.layout_alignment, 28);
        sViewsWithIds.put(R.id.button_alignment, 29);
        sViewsWithIds.put(R.id.alignmentTextView, 30);
        sViewsWithIds.put(R.id.layout_color, 31);
        sViewsWithIds.put(R.id.button_color, 32);
        sViewsWithIds.put(R.id.colorTextView, 33);
        sViewsWithIds.put(R.id.layout_background, 34);
        sViewsWithIds.put(R.id.button_background, 35);
        sViewsWithIds.put(R.id.backgroundTextView, 36);
        sViewsWithIds.put(R.id.layout_border, 37);
        sViewsWithIds.put(R.id.button_border, 38);
        sViewsWithIds.put(R.id.borderTextView, 39);
        sViewsWithIds.put(R.id.layout_bold, 40);
        sViewsWithIds.put(R.id.button_bold, 41);
        sViewsWithIds.put(R.id.boldTextView, 42);
        sViewsWithIds.put(R.id.button_delete, 43);
        sViewsWithIds.put(R.id.button_save, 44);
        sViewsWithIds.put(R.id.dismissButtonText, 45);
    }

    /**
     * mapBindings is evaluated as an argument to this(), the only place Java allows work before
     * the constructor call. Its size of 46 must reach past the largest index, 45, or that view's
     * slot would fall outside the array.
     */
    public ActivityTextEditorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 46, sIncludes, sViewsWithIds));
    }
    private ActivityTextEditorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, not index order. The first,
        // alignCenterButton, comes from bindings[19], the slot sViewsWithIds gives
        // R.id.alignCenterButton. A cast throws ClassCastException if the layout holds a different
        // view type under that id. The 0 is the local field count, consistent with onFieldChange
        // watching nothing.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.ImageButton) bindings[21]
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.ImageButton) bindings[20]
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[39]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.Button) bindings[43]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.Button) bindings[44]
            , (android.widget.TextView) bindings[33]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.Button) bindings[45]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[27]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageButton) bindings[22]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageButton) bindings[23]
            , (android.widget.HorizontalScrollView) bindings[24]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[15]
            );
        // Clears the plain tag on the root once mapBindings has used it. setRootTag then records
        // this binding on the root so that later lookups on that view can find it.
        this.layoutParent.setTag(null);
        setRootTag(root);
        // Marks the new binding dirty and schedules its first pass, so hasPendingBindings is true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts at all ones, and its initializer runs once the parent
                // constructor returns. The constructor body then calls this method, so a fresh
                // binding holds exactly 0x1, the one bit this class uses.
                mDirtyFlags = 0x1L;
        }
        // Runs after the synchronized block has ended, so the lock is released before
        // ViewDataBinding schedules executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value the field holds
            // before invalidateAll first runs.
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
        // Returns false for every field, so no observed change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass: no view properties are applied here, and
            // hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
