/*
 * Connects the redirected-item layout to ItemRedirectedBinding. Three TextView ids are mapped to
 * slots 1 to 3, and mapBindings fills a 4-slot array. The private constructor passes the root at
 * slot 0 as the parent's container. invalidateAll, hasPendingBindings and executeBindings track a
 * pending pass through mDirtyFlags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mobile.app.sunrise.cloudpbx.R;

public class ItemRedirectedBindingImpl extends ItemRedirectedBinding  {

    /**
     * Slots 1 to 3 with the root at 0. The subtitle is at slot 3 and the title at slot 2.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_redirected_header, 1);
        sViewsWithIds.put(R.id.item_redirected_title, 2);
        sViewsWithIds.put(R.id.item_redirected_subtitle, 3);
    }

    public ItemRedirectedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots hold the three mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ItemRedirectedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent's parameters: header (slot 1), subtitle (slot 3), title (slot
        // 2), then the root ConstraintLayout as container.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // The root is reached through the inherited container field, and its mapBindings tag is
        // cleared.
        this.container.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x1 and schedules a pass.
        invalidateAll();
    }

    // Marks all bindings as dirty.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Reports whether any binding is still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the all-ones start, counts as pending.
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
            // A pass binds nothing, so it only resets the flags.
            mDirtyFlags = 0x0L;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so field changes never mark the binding dirty.
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
