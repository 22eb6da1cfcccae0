/*
 * Binding for a voicemail list item layout. The public constructor gathers eighteen slots with
 * mapBindings, and the private one casts them into the parent's parameter order. In that order
 * slot 0, a MaterialCardView, becomes the parent's root field. No variables or observed fields
 * exist, so the rebind cycle only sets, reports and clears a dirty flag.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import mobile.app.sunrise.cloudpbx.R;

public class VoicemailItemBindingImpl extends VoicemailItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids take slots 1 to 17 in the order listed; the array of 18 adds slot 0 for the root.
        // item_voicemail_list_element sits at slot 1 and so reaches the parent's ConstraintLayout
        // parameter named root, while the card at slot 0 fills the MaterialCardView parameter.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.item_voicemail_list_element, 1);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.voicemail_container_name, 2);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.item_callhistory_element_container, 3);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.item_element_icon, 4);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.voicemail_item_element_cb, 5);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.voicemail_blf_icon, 6);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.voicemail_name, 7);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.voicemail_addition, 8);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.voicemail_container_voicemail, 9);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.voicemail_element_sb, 10);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.voicemail_element_tv_current_time, 11);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.voicemail_element_tv_total_time, 12);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.voicemail_element_btn_play, 13);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.voicemail_element_progress, 14);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.voicemail_element_btn_delete, 15);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.voicemail_element_btn_call, 16);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.voicemail_element_btn_forward, 17);
    }

    public VoicemailItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private VoicemailItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's order: the call, delete, forward and play buttons come
        // from slots 16, 15, 17 and 13, and the checkbox comes from slot 5.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ProgressBar) bindings[14]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        // this.root is the card from bindings[0], and its tag is cleared. setRootTag then stores
        // this binding on the root view passed in.
        this.root.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests the first rebind.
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
            // Any nonzero flag counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resets the flag without touching the views, which this binding never updates.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields.
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
