/*
 * Concrete binding for the in-app rating dialog layout. The public constructor runs
 * ViewDataBinding.mapBindings once to collect thirty-one slots into an array. The private
 * constructor casts each slot, passes it to the parent in the parent's parameter order, and keeps
 * the RelativeLayout root in its own field. There are no variables or observable fields, so the
 * rebind cycle only moves a dirty flag: invalidateAll sets it and requests a rebind,
 * hasPendingBindings reads it, and executeBindings clears it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import mobile.app.sunrise.cloudpbx.R;

public class InAppRatingDialogBindingImpl extends InAppRatingDialogBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 30 in the order listed; the mapBindings size of 31 adds slot 0 for
        // the root view. For example, in_app_rating_dialog_close maps to 3, and bindings[3] is
        // cast to ImageView for the close-button parameter.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_view, 1);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_header, 2);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_close, 3);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_title, 4);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_submit_btn, 5);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_title_divider, 6);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_scroll_view, 7);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_content_container, 8);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_content_question, 9);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_question, 10);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_content_stars, 11);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_stars_1, 12);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_stars_bad, 13);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_stars_2, 14);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_stars_3, 15);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_stars_4, 16);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_stars_5, 17);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_stars_good, 18);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_content_question_additional, 19);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_question_additional, 20);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_content_question_additional_choice, 21);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_chip_group, 22);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_content_question_app_store, 23);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_question_app_store, 24);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_content_app_store, 25);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_content_app_store_btn, 26);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_content_layout_message, 27);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_content_message, 28);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_content_message_length, 29);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.in_app_rating_dialog_progress_view, 30);
    }
    @NonNull
    public final android.widget.RelativeLayout root;

    public InAppRatingDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array is built before the private constructor runs, because this(...) must be the
        // first statement and its result feeds every cast.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    private InAppRatingDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields matches onFieldChange, which never reports a change.
        // Arguments follow the parent's order, not slot order: the chip group at slot 22 is passed
        // first and the title divider at slot 6 last.
        super(bindingComponent, root, 0
            , (com.google.android.material.chip.ChipGroup) bindings[22]
            , (ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[27]
            , (com.google.android.material.textfield.TextInputEditText) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[30]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ScrollView) bindings[7]
            , (ImageView) bindings[12]
            , (ImageView) bindings[14]
            , (ImageView) bindings[15]
            , (ImageView) bindings[16]
            , (ImageView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[6]
            );
        // Slot 0 is the root RelativeLayout, kept here since the parent has no root field. Its tag
        // is cleared, and setRootTag then stores this binding on the view.
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // Leaves the flag at 1, so hasPendingBindings reports true until the requested rebind
        // calls executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock keeps this write ordered with the read in hasPendingBindings and the
                // reset in executeBindings, which lock on the same object.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero value counts as pending, including the all-ones value held before the
        // constructor calls invalidateAll.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flag; no view is updated, since there are no variables to apply.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
