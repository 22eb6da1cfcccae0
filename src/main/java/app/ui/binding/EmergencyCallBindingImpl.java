/*
 * Concrete binding for the emergency-call layout. It finds its views once through
 * ViewDataBinding.mapBindings and passes them to the abstract parent. It has no variables or
 * observed fields, so its rebind cycle only tracks a dirty flag: invalidateAll sets the flag and
 * asks for a rebind, hasPendingBindings reports it, and executeBindings clears it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import mobile.app.sunrise.cloudpbx.R;

public class EmergencyCallBindingImpl extends EmergencyCallBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the one the constructor
        // casts as the root, so three ids need the array size of 4 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.emergency_call_emergency, 1);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.emergency_call_emergency_txt, 2);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.emergency_call_emergency_btn, 3);
    }

    public EmergencyCallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private EmergencyCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.root.setTag(null);
        // Stores this binding on the root view, after its tag has been cleared, so the binding can
        // be looked up from the view later.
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
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
