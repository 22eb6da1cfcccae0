/*
 * Connects the GSM settings layout to FragmentSettingsGsmBinding. A static map gives 20 ids their
 * slots, and mapBindings fills a 21-slot array. The private constructor casts each view into the
 * parent's parameter order, with the root at slot 0 serving as container. The rebind methods share
 * mDirtyFlags. The binding takes no variables and observes no fields.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mobile.app.sunrise.cloudpbx.R;

public class FragmentSettingsGsmBindingImpl extends FragmentSettingsGsmBinding  {

    /**
     * Slots 1 to 20 are contiguous, and slot 0 is the root. offline_error takes slot 1, and the
     * rest follow the three sections in layout order.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.offline_error, 1);
        sViewsWithIds.put(R.id.fragment_settings_gsm_phone_number, 2);
        sViewsWithIds.put(R.id.fragment_settings_gsm_phone_number_details, 3);
        sViewsWithIds.put(R.id.fragment_settings_gsm_phone_number_title, 4);
        sViewsWithIds.put(R.id.fragment_settings_gsm_phone_number_data, 5);
        sViewsWithIds.put(R.id.fragment_settings_gsm_phone_number_settings, 6);
        sViewsWithIds.put(R.id.fragment_settings_gsm_phone_number_info, 7);
        sViewsWithIds.put(R.id.fragment_settings_gsm_divider, 8);
        sViewsWithIds.put(R.id.fragment_settings_gsm_call_through, 9);
        sViewsWithIds.put(R.id.fragment_settings_gsm_call_through_details, 10);
        sViewsWithIds.put(R.id.fragment_settings_gsm_call_through_title, 11);
        sViewsWithIds.put(R.id.fragment_settings_gsm_call_through_data, 12);
        sViewsWithIds.put(R.id.fragment_settings_gsm_call_through_settings, 13);
        sViewsWithIds.put(R.id.fragment_settings_gsm_call_through_info, 14);
        sViewsWithIds.put(R.id.fragment_settings_gsm_divider2, 15);
        sViewsWithIds.put(R.id.fragment_settings_gsm_voip, 16);
        sViewsWithIds.put(R.id.fragment_settings_gsm_voip_ly, 17);
        sViewsWithIds.put(R.id.fragment_settings_gsm_voip_title, 18);
        sViewsWithIds.put(R.id.fragment_settings_gsm_voip_switch, 19);
        sViewsWithIds.put(R.id.fragment_settings_gsm_voip_info, 20);
    }

    public FragmentSettingsGsmBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots hold the 20 mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
    }
    private FragmentSettingsGsmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, becomes container. Slot 1, offline_error, goes last and becomes
        // offlineError. Slot 13, the call-through settings ImageView, goes sixth and becomes
        // callThroughIcon. Slot 19 must be a SwitchCompat, or the cast throws.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.appcompat.widget.SwitchCompat) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[1]
            );
        // The root is reached through the inherited container field, and its mapBindings tag is
        // cleared.
        this.container.setTag(null);
        // Registers the binding on the root so it can be retrieved from the view.
        setRootTag(root);
        // The flags end at 0x1 with a pass scheduled.
        invalidateAll();
    }

    // Marks all bindings as dirty.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the lock, together with every other access to mDirtyFlags.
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
            // No expressions exist, so a pass only zeroes the flags.
            mDirtyFlags = 0x0L;
        }
    }

    /**
     * Returns false for every variable id, so setting a variable on this binding never takes
     * effect.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    /**
     * Always false, so no field change ever marks the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
