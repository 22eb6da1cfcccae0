/*
 * Connects the conference detail layout to FragmentConferenceDetailBinding. A static map gives 17
 * view ids their slots, and mapBindings collects the views into an 18-slot array. The private
 * constructor casts the views into the parent's parameter order and keeps the root as mboundView0.
 * The dirty-flag methods share mDirtyFlags: invalidateAll sets it to 0x1, hasPendingBindings tests
 * it, and executeBindings resets it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mobile.app.sunrise.cloudpbx.R;

public class FragmentConferenceDetailBindingImpl extends FragmentConferenceDetailBinding  {

    /**
     * Slots 1 to 17 are contiguous, and slot 0 belongs to the root. Adding an id means taking slot
     * 18 and raising the array size passed to mapBindings.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nested_scroll_view_conference_detail, 1);
        sViewsWithIds.put(R.id.conference_detail_lbl_type, 2);
        sViewsWithIds.put(R.id.conference_detail_img_type, 3);
        sViewsWithIds.put(R.id.conference_detail_lbl_members, 4);
        sViewsWithIds.put(R.id.conference_detail_img_member, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.conference_detail_lbl_number, 7);
        sViewsWithIds.put(R.id.conference_detail_number_rv, 8);
        sViewsWithIds.put(R.id.divider2, 9);
        sViewsWithIds.put(R.id.conference_detail_lbl_pin, 10);
        sViewsWithIds.put(R.id.conference_detail_pin_rv, 11);
        sViewsWithIds.put(R.id.divider3, 12);
        sViewsWithIds.put(R.id.conference_detail_btn_delete, 13);
        sViewsWithIds.put(R.id.conference_detail_loading, 14);
        sViewsWithIds.put(R.id.conference_details_error, 15);
        sViewsWithIds.put(R.id.conference_details_error_lbl, 16);
        sViewsWithIds.put(R.id.conference_details_error_retry, 17);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentConferenceDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 slots hold the 17 mapped ids plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }
    private FragmentConferenceDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first view argument is slot 13, mapped from conference_detail_btn_delete, and it
        // ends up in the parent's title field. Likewise, slot 1, the NestedScrollView, goes into
        // the last position. Each cast must match the widget type in the layout, or construction
        // throws a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[12]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, once the view is captured in
        // mboundView0.
        this.mboundView0.setTag(null);
        // Makes the binding retrievable from the root view.
        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 with a pass scheduled, so a pending binding is reported until
        // executeBindings runs.
        invalidateAll();
    }

    // Marks all bindings as dirty.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only value invalidateAll writes, and any nonzero value means pending.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock so that scheduling does not run while holding the monitor.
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
            // Nothing is bound to the views, so the pass only zeroes the flags.
            mDirtyFlags = 0x0L;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
