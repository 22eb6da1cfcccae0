/*
 * Wires the call-forwarding settings layout to typed view handles. A static map gives each of 22
 * view ids a slot in an array. The constructor walks the inflated tree into a 23-slot array,
 * passes the cast views to CallForwardingBaseBinding and keeps the root in its own field. One
 * shared field, mDirtyFlags, drives the rebind cycle: invalidateAll sets it and schedules a
 * rebind, hasPendingBindings reads it, and executeBindings clears it. No binding expressions are
 * evaluated, so a rebind changes no view and only records whether a pass is still pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mobile.app.sunrise.cloudpbx.R;

public class CallForwardingBindingImpl extends CallForwardingBaseBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.settings_callforwarding_container_status, 1);
        sViewsWithIds.put(R.id.settings_callforwarding_status_noanswer, 2);
        sViewsWithIds.put(R.id.settings_callforwarding_switch_number_noanswer, 3);
        sViewsWithIds.put(R.id.status_divider, 4);
        sViewsWithIds.put(R.id.settings_callforwarding_container_text_info, 5);
        sViewsWithIds.put(R.id.settings_callforwarding_text_info_img, 6);
        sViewsWithIds.put(R.id.setting_callforwarding_always_lbl, 7);
        sViewsWithIds.put(R.id.dividerInfo, 8);
        sViewsWithIds.put(R.id.setting_callforwarding_no_answer_timeout_title, 9);
        sViewsWithIds.put(R.id.settings_callforwarding_container_text, 10);
        sViewsWithIds.put(R.id.settings_callforwarding_info, 11);
        sViewsWithIds.put(R.id.setting_callforwarding_no_answer_timeout, 12);
        sViewsWithIds.put(R.id.setting_callforwarding_no_answer_timeout_settings, 13);
        sViewsWithIds.put(R.id.dividerTimeoutSettings, 14);
        sViewsWithIds.put(R.id.setting_callforwarding_no_answer_rv_title, 15);
        sViewsWithIds.put(R.id.settings_callforwarding_no_answer_rv, 16);
        sViewsWithIds.put(R.id.settings_callforwarding_no_answer_loading, 17);
        sViewsWithIds.put(R.id.settings_callforwarding_no_answer_error, 18);
        sViewsWithIds.put(R.id.settings_callforwarding_no_answer_error_lbl, 19);
        sViewsWithIds.put(R.id.settings_callforwarding_no_answer_error_retry, 20);
        sViewsWithIds.put(R.id.settings_callforwarding_noanswer_no_result, 21);
        sViewsWithIds.put(R.id.settings_callforwarding_noanswer_no_result_lbl, 22);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings fills an array of 23 slots: the 22 mapped ids plus the root at slot 0. The null
     * argument means the layout includes no other layouts. The filled array then goes to the
     * private constructor, which does the typed assignment.
     */
    public CallForwardingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, sViewsWithIds));
    }
    private CallForwardingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes the views in the parent's parameter order, not in slot order, each cast to its
        // widget type. If the layout changes a view's type or the map moves an id, construction
        // fails here with a ClassCastException. For example, slot 3, mapped from
        // settings_callforwarding_switch_number_noanswer, must be a SwitchCompat. The 0 is the
        // number of observable local fields the binding tracks.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[14]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.FrameLayout) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that marked the root for mapBindings, now that the view is held in
        // mboundView0.
        this.mboundView0.setTag(null);
        // Registers this binding on the root view so that it can be looked up from the view later.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x1 and schedules a pass. From
        // here until the first executeBindings, hasPendingBindings returns true.
        invalidateAll();
    }

    // Marks all bindings as dirty.
    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags takes this binding's own lock, so callers on
        // different threads see a consistent value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released, so the scheduling work never runs while holding the
        // binding's monitor.
        requestRebind();
    }

    // Reports whether any binding is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones initial value and the
            // 0x1 set by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Clears the dirty flags.
    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a pass consists only of resetting the flags to 0,
            // after which hasPendingBindings returns false.
            mDirtyFlags = 0x0L;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
