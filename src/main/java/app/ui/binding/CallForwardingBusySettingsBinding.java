/*
 * Gives typed access to the views of the busy call-forwarding settings layout. The public
 * constructor walks the inflated root once with ViewDataBinding.mapBindings, which uses
 * sViewsWithIds to put each identified view in its slot. The private constructor then casts the
 * slots and hands them to SettingsFragmentBinding, keeping only the root for itself. After
 * construction only the dirty flags change: invalidateAll sets them and requests a rebind,
 * executeBindings clears them and hasPendingBindings reads them, all under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import mobile.app.sunrise.cloudpbx.R;

/**
 * Binding class for the call forwarding settings fragment
 *
 */
public class CallForwardingBusySettingsBinding extends SettingsFragmentBinding {

    /**
     * Maps each layout view ID to its slot in the array that mapBindings fills; slot 0 is the
     * root, so the slots here run 1 to 16.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * The root from slot 0; the parent receives only slots 1 to 16, so this field is the only
     * typed reference to the root here.
     */
    @NonNull
    public final ConstraintLayout mboundView0;
    /**
     * All bits set means every binding is dirty until the first executeBindings clears it.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.settings_callforwarding_container_status, 1);
        sViewsWithIds.put(R.id.settings_callforwarding_status_busy, 2);
        sViewsWithIds.put(R.id.settings_callforwarding_switch_number_busy, 3);
        sViewsWithIds.put(R.id.status_divider, 4);
        sViewsWithIds.put(R.id.settings_callforwarding_container_text, 5);
        sViewsWithIds.put(R.id.settings_callforwarding_info, 6);
        sViewsWithIds.put(R.id.setting_callforwarding_always_lbl, 7);
        sViewsWithIds.put(R.id.divider, 8);
        sViewsWithIds.put(R.id.setting_callforwarding_no_answer_rv_title, 9);
        // Going by their ids, slots 10 to 16 are the list and the views for its loading, error and
        // no-result states.
        sViewsWithIds.put(R.id.settings_callforwarding_busy_rv, 10);
        sViewsWithIds.put(R.id.settings_callforwarding_busy_loading, 11);
        sViewsWithIds.put(R.id.settings_callforwarding_busy_error, 12);
        sViewsWithIds.put(R.id.settings_callforwarding_busy_error_lbl, 13);
        sViewsWithIds.put(R.id.settings_callforwarding_busy_error_retry, 14);
        sViewsWithIds.put(R.id.settings_callforwarding_busy_no_result, 15);
        sViewsWithIds.put(R.id.settings_callforwarding_busy_no_result_lbl, 16);
    }

    public CallForwardingBusySettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 17 must be one more than the highest slot in sViewsWithIds (16), or the cast of
        // bindings[16] fails with an index error.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    /**
     * The 0 passed first is the count of observable local fields, and this layout has none.
     */
    private CallForwardingBusySettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match the parent constructor's parameter order, not the slot
        // numbers; every cast must also match that view's type in the layout, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 0
                , (View) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[9]
                , (ConstraintLayout) bindings[12]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (FrameLayout) bindings[11]
                , (ConstraintLayout) bindings[15]
                , (TextView) bindings[16]
                , (RecyclerView) bindings[10]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[5]
                , (ImageView) bindings[6]
                , (TextView) bindings[2]
                , (SwitchCompat) bindings[3]
                , (View) bindings[4]
        );
        // Slot 0 is the root, so the layout's top view must be a ConstraintLayout.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the layout tag on the root so it is not taken for a binding tag later.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later lookup of the same view returns this
        // instance instead of building a new one.
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so the first pass is scheduled once the
        // views are in place.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No variables are bound in this layout, so a rebind only clears the dirty state.
            mDirtyFlags = 0L;
        }
    }

    /**
     * True from construction until the first executeBindings, because invalidateAll leaves the
     * flags at 1; false afterwards until the next invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Held under this lock because executeBindings and hasPendingBindings read and write the
        // same flags.
        synchronized (this) {
            // Any non-zero value reads as pending, so 1 is enough to replace the all-bits start
            // value.
            mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so the scheduling call never runs while holding it.
        requestRebind();
    }
}
