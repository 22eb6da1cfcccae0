/*
 * Binds the call-through settings layout by finding its views once and handing them to
 * CallThroughBaseBinding. The static table gives fourteen view ids slots 1 to 14. mapBindings
 * walks the inflated tree and returns a fifteen-slot array whose slot 0 is read as the root
 * ConstraintLayout. The layout binds no expressions, so the binding work reduces to a dirty flag:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * reports it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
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
 * Binding class for the call through settings fragment
 *
 */
public class CallThroughSettingsBinding extends CallThroughBaseBinding {

    /**
     * Maps each view id to its slot in the array returned by mapBindings; the slots run from 1 to
     * 14, and slot 0 is left for the root.
     */
    public static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ConstraintLayout mboundView0;
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.offline_error, 1);
        sViewsWithIds.put(R.id.settings_call_through_container_status, 2);
        sViewsWithIds.put(R.id.settings_call_through_status, 3);
        sViewsWithIds.put(R.id.switch_call_through_automatic, 4);
        sViewsWithIds.put(R.id.settings_call_through_info, 5);
        sViewsWithIds.put(R.id.fragment_settings_gsm_divider, 6);
        sViewsWithIds.put(R.id.settings_call_through_info_country, 7);
        sViewsWithIds.put(R.id.settings_call_through_info_number, 8);
        sViewsWithIds.put(R.id.fragment_settings_gsm_divider_2, 9);
        sViewsWithIds.put(R.id.settings_call_through_always_rv, 10);
        sViewsWithIds.put(R.id.settings_call_through_loading, 11);
        sViewsWithIds.put(R.id.settings_call_through_error, 12);
        sViewsWithIds.put(R.id.settings_call_through_error_lbl, 13);
        sViewsWithIds.put(R.id.settings_call_through_error_retry, 14);
    }

    public CallThroughSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the highest slot plus one. A listed id that is not found in the tree leaves its
        // slot null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private CallThroughSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows CallThroughBaseBinding's parameters. For example, bindings[1]
        // (offline_error) is the third argument and becomes offlineError, and bindings[4] is cast
        // to SwitchCompat to become switchCallThroughAutomatic.
        super(bindingComponent, root, 0
                , (View) bindings[6]
                , (View) bindings[9]
                , (View) bindings[1]
                , (RecyclerView) bindings[10]
                , (RelativeLayout) bindings[2]
                , (ConstraintLayout) bindings[12]
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (FrameLayout) bindings[11]
                , (TextView) bindings[3]
                , (SwitchCompat) bindings[4]
        );
        // Slot 0 is kept here as mboundView0 because CallThroughBaseBinding has no field for it;
        // the cast needs a ConstraintLayout at slot 0.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with 1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, the initial -1 included, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released, so the rebind is requested without holding this
        // object's monitor.
        requestRebind();
    }
}
