/*
 * Connects the two-line list element layout to ListElementTwoLayerBinding. A static map gives 18
 * ids their slots, and mapBindings fills a 19-slot array. The private constructor casts the views
 * into the parent's parameter order. The root card at slot 0 becomes the parent's
 * list_element_two_layer field. mDirtyFlags, shared by the rebind methods, records whether a pass
 * is pending. The binding takes no variables.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mobile.app.sunrise.cloudpbx.R;

public class ListElementTwoLayerBindingImpl extends ListElementTwoLayerBinding  {

    /**
     * Slots 1 to 18 are contiguous, and slot 0 is the root card. The id list_element_two_layer
     * itself maps to slot 1, not to the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_element_two_layer, 1);
        sViewsWithIds.put(R.id.item_default_two_layer_icon_container, 2);
        sViewsWithIds.put(R.id.item_element_icon, 3);
        sViewsWithIds.put(R.id.item_element_initials, 4);
        sViewsWithIds.put(R.id.item_element_blf_icon, 5);
        sViewsWithIds.put(R.id.item_element_title, 6);
        sViewsWithIds.put(R.id.item_element_subtitle, 7);
        sViewsWithIds.put(R.id.item_element_icon_container, 8);
        sViewsWithIds.put(R.id.item_element_action_icon, 9);
        sViewsWithIds.put(R.id.item_element_pickup_text, 10);
        sViewsWithIds.put(R.id.item_default_two_layer_icon_container_child_voice_call, 11);
        sViewsWithIds.put(R.id.item_element_icon_child_voice_call, 12);
        sViewsWithIds.put(R.id.item_element_title_child_voice_call_text_container, 13);
        sViewsWithIds.put(R.id.item_element_title_child_voice_call, 14);
        sViewsWithIds.put(R.id.item_default_two_layer_icon_container_child_delete, 15);
        sViewsWithIds.put(R.id.item_element_icon_child_delete, 16);
        sViewsWithIds.put(R.id.item_element_title_child_delete_text_container, 17);
        sViewsWithIds.put(R.id.item_element_title_child_delete, 18);
    }

    public ListElementTwoLayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots hold the 18 mapped ids plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }
    private ListElementTwoLayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root MaterialCardView, fills the first parameter and so the field
        // list_element_two_layer. Slot 1, mapped from R.id.list_element_two_layer, is a
        // ConstraintLayout and goes to the last parameter, list_element_two_layer_header. Any cast
        // that does not match the layout throws a ClassCastException here.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // Clears the mapBindings tag on the root card through the inherited field.
        this.list_element_two_layer.setTag(null);
        // Registers the binding on its root view for later lookup.
        setRootTag(root);
        // Leaves mDirtyFlags at 0x1 with a pass scheduled, so a pending binding is reported until
        // executeBindings runs.
        invalidateAll();
    }

    // Marks all bindings as dirty.
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock is shared with hasPendingBindings and executeBindings, which both read
                // or write mDirtyFlags.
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

    // This layout declares no variables, so none can be set.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // False for every id, which tells the caller the variable was not applied.
        return false;
    }

    // No observable fields are tracked, so no change requires a rebind.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Because this never returns true, no change notification can mark the binding dirty.
        return false;
    }

    // Clears the dirty flags.
    @Override
    public void executeBindings() {
        synchronized(this) {
            // No view is updated in a pass. Zeroing the flags is what makes hasPendingBindings
            // return false afterwards.
            mDirtyFlags = 0x0L;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
