/*
 * Binding for a user info layout. mapBindings gathers the root and twelve views with ids into
 * thirteen slots, and the private constructor casts them into the parent's parameter order. With
 * no variables or observed fields, rebinding only moves a dirty flag: invalidateAll sets it,
 * hasPendingBindings reads it, and executeBindings clears it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import mobile.app.sunrise.cloudpbx.R;

public class UserInfoBindingImpl extends UserInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Rows go name, extension, phone number, email, with a divider after each of the first
        // three, at slots 1 to 12; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_user_info_name_layout, 1);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_user_info_name_title, 2);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_user_info_name_data, 3);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_user_info_divider_1, 4);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_user_info_extension_layout, 5);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_user_info_extension_data, 6);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_user_info_divider_2, 7);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_user_info_phone_number_layout, 8);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_user_info_phone_number_data, 9);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_user_info_divider_3, 10);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_user_info_email_layout, 11);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_settings_user_info_email_data, 12);
    }

    public UserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private UserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent order differs from slot order: the root comes first, then the dividers at slots
        // 4, 7 and 10. After those come the data and layout pairs for email, extension and name,
        // then the name title, then the phone number pair.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            );
        // this.root comes from the parent, which set it from bindings[0]. Clearing its tag and
        // calling setRootTag link this binding to the view.
        this.root.setTag(null);
        setRootTag(root);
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
        // Always false, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only resets the flag; there is nothing to write into the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
