/*
 * Connects the settings call-with layout to FragmentSettingsCallWithBinding. Six ids are mapped to
 * slots, mapBindings fills a 7-slot array, and the private constructor casts the views into the
 * parent's order and keeps the root as mboundView0. The binding accepts no variables and watches
 * no fields. mDirtyFlags alone tracks whether a pass is pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import mobile.app.sunrise.cloudpbx.R;

public class FragmentSettingsCallWithBindingImpl extends FragmentSettingsCallWithBinding  {

    /**
     * Slot 0 is the root, and slots 1 to 6 are contiguous. The first mapped id, offline_error,
     * sits at slot 1.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.offline_error, 1);
        sViewsWithIds.put(R.id.fragment_settings_call_with_rv, 2);
        sViewsWithIds.put(R.id.fragment_settings_call_with_loading, 3);
        sViewsWithIds.put(R.id.fragment_settings_call_with_error, 4);
        sViewsWithIds.put(R.id.fragment_settings_call_with_error_lbl, 5);
        sViewsWithIds.put(R.id.fragment_settings_call_with_retry, 6);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    public FragmentSettingsCallWithBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots hold the six mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private FragmentSettingsCallWithBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1, mapped from offline_error, goes last and becomes the parent's offlineError. Slot
        // 4, the error ConstraintLayout, goes first.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.view.View) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that marked the root for mapBindings after it has been captured.
        this.mboundView0.setTag(null);
        // Lets the binding be found again from its root view.
        setRootTag(root);
        // Leaves the flags at 0x1 with a pass scheduled.
        invalidateAll();
    }

    // Marks all bindings as dirty.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero value means pending, and this is the only place that sets 0x1.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Reports whether any binding is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            // The pass binds nothing, so resetting to 0 is all it does.
            mDirtyFlags = 0x0L;
        }
    }
    // The layout declares no variables.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returning false tells the caller the id was not handled, for every id.
        return false;
    }

    // The layout observes no fields.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reporting false means no change notification ever triggers a rebind.
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
