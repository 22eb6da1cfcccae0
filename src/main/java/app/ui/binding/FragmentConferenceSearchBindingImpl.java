/*
 * Connects the conference search layout to FragmentConferenceSearchBinding. A static map assigns 6
 * ids to slots, and mapBindings gathers the views into a 7-slot array. The root at slot 0 is
 * passed to the parent as container, not kept in a field of this class. mDirtyFlags is the one
 * piece of state shared by invalidateAll, hasPendingBindings and executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mobile.app.sunrise.cloudpbx.R;

public class FragmentConferenceSearchBindingImpl extends FragmentConferenceSearchBinding  {

    /**
     * Slots 1 to 6 with slot 0 reserved for the root. The array size passed to mapBindings must
     * stay one larger than the highest slot.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_conference_offline_error, 1);
        sViewsWithIds.put(R.id.fragment_conference_search_plate, 2);
        sViewsWithIds.put(R.id.fragment_conference_search_phonenumber_search, 3);
        sViewsWithIds.put(R.id.fragment_conference_search_tab_layout_container, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.fragment_conference_search_view_pager, 6);
    }

    public FragmentConferenceSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots hold the 6 mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private FragmentConferenceSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root ConstraintLayout, fills the container parameter. Slot 3 must be an
        // androidx SearchView, or the cast throws here.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.SearchView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.viewpager.widget.ViewPager) bindings[6]
            );
        // The root is reached through the inherited container field, since this class has no
        // separate root field.
        this.container.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x1 and schedules a pass, so hasPendingBindings is true until
        // executeBindings clears it.
        invalidateAll();
    }

    // Marks all bindings as dirty.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only invalidateAll writes 0x1, and only executeBindings writes 0. Both do so
                // under this lock.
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
            // There are no expressions, so a pass consists only of resetting the flags.
            mDirtyFlags = 0x0L;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
