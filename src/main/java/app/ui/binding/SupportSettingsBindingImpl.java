/*
 * Binding for a settings layout with sixteen views that have ids. The public constructor gathers
 * them with mapBindings, and the private one casts each slot and passes all seventeen, root
 * included, to the parent binding. There are no variables, so the only state is a dirty flag:
 * invalidateAll sets it before requesting a rebind, hasPendingBindings reads it, and
 * executeBindings clears it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import mobile.app.sunrise.cloudpbx.R;

public class SupportSettingsBindingImpl extends FragmentSettingsBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 1 to 16 in the order listed. mapBindings gets 17 so that slot 0 can
        // hold the root, which goes first in the argument list below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_support_title, 1);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_support_user_info, 2);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_support_user_info_title, 3);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_support_user_info_data, 4);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_support_user_info_settings, 5);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_support_divider_1, 6);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_support_app_version_layout, 7);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_support_app_version_data, 8);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_support_divider_2, 9);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_support_android_version_layout, 10);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_support_android_version_data, 11);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_support_divider_3, 12);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_support_phone_id_layout, 13);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_support_phone_id_title, 14);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_support_phone_id_data, 15);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_support_phone_id_text, 16);
    }

    public SupportSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private SupportSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is the parent's, not slot order: after the root come the version rows,
        // then the three divider Views at slots 6, 9 and 12, the phone id views, the title at slot
        // 1, and the user info views.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // this.root is not declared here. Its tag is cleared, and setRootTag then stores this
        // binding on the root view.
        this.root.setTag(null);
        setRootTag(root);
        // Moves the flag from its all-ones start to 1 and schedules the first rebind.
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
            // Any set bit counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, as there is nothing to apply to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
