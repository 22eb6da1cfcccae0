/*
 * Binds a conference list item layout by finding its seventeen views once and passing them, in
 * parameter order, to CallHistoryItemBinding. The static table gives sixteen view ids slots 1 to
 * 16. mapBindings returns a seventeen-slot array, and slot 0 is cast to MaterialCardView as the
 * item root. No expressions are bound, so the only state is a dirty flag: invalidateAll sets it to
 * 1 and requests a rebind, executeBindings clears it to 0, and hasPendingBindings tests it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import mobile.app.sunrise.cloudpbx.R;

/**
 * Binding class for the conference list item
 *
 */
public class ConferenceItemBinding extends CallHistoryItemBinding {

    /**
     * Slots follow the listing order, from 1 to 16. Each slot's view class must match the cast the
     * constructor applies; for example, slot 4 (item_conference_list_element_blf_icon) must hold
     * an ImageView, or a ClassCastException is thrown.
     */
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_conference_list_element, 1);
        sViewsWithIds.put(R.id.item_conference_list_element_container, 2);
        sViewsWithIds.put(R.id.item_conference_list_element_icon, 3);
        sViewsWithIds.put(R.id.item_conference_list_element_blf_icon, 4);
        sViewsWithIds.put(R.id.item_conference_item_element_title, 5);
        sViewsWithIds.put(R.id.item_conference_item_element_subtitle, 6);
        sViewsWithIds.put(R.id.item_conference_item_element_action_icon, 7);
        sViewsWithIds.put(R.id.item_conference_list_element_expandable_card_container, 8);
        sViewsWithIds.put(R.id.item_conference_list_element_container_child_voice_call, 9);
        sViewsWithIds.put(R.id.item_conference_list_element_icon_child_voice_call, 10);
        sViewsWithIds.put(R.id.item_conference_list_element_title_child_voice_call_text_container, 11);
        sViewsWithIds.put(R.id.item_conference_list_element_title_child_voice_call, 12);
        sViewsWithIds.put(R.id.item_conference_list_element_container_child_delete, 13);
        sViewsWithIds.put(R.id.item_conference_item_element_icon_child_delete, 14);
        sViewsWithIds.put(R.id.item_conference_item_element_title_child_delete_text_container, 15);
        sViewsWithIds.put(R.id.item_conference_item_element_title_child_delete, 16);
    }

    public ConferenceItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 covers slots 0 to 16. An id missing from the inflated tree leaves its slot null, and
        // that null is passed on to the parent constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    private ConferenceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are not in slot order; the parent's parameter order decides it. For example,
        // the second argument is slot 7, the action icon, and the fourth and fifth are slots 6 and
        // 5, subtitle before title.
        super(bindingComponent, root, 0
                , (MaterialCardView) bindings[0]
                , (ImageView) bindings[7]
                , (ImageView) bindings[14]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[16]
                , (LinearLayout) bindings[15]
                , (ConstraintLayout) bindings[1]
                , (ImageView) bindings[4]
                , (ConstraintLayout) bindings[2]
                , (ConstraintLayout) bindings[13]
                , (ConstraintLayout) bindings[9]
                , (ConstraintLayout) bindings[8]
                , (ImageView) bindings[3]
                , (ImageView) bindings[10]
                , (TextView) bindings[12]
                , (LinearLayout) bindings[11]
        );
        // Uses the parent's cardView field, which holds the same view as bindings[0] (the root),
        // because this class declares no separate mboundView0.
        this.cardView.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests the first rebind, replacing the -1 the field started
        // with.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is evaluated; clearing the flag is what makes hasPendingBindings return
            // false afterwards.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock as the writes, so the value seen is the latest one set by
            // any thread.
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
        // Called outside the synchronized block, so the rebind request is made without holding
        // this object's lock.
        requestRebind();
    }
}
