/*
 * Binds the default list item layout by giving nine view ids slots 1 to 9, reading slot 0 as the
 * root, and handing all ten views to ItemBaseBinding. The layout has no expressions, so the
 * binding tracks only a dirty flag: invalidateAll sets it and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reports it.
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

import mobile.app.sunrise.cloudpbx.R;

public class ItemDefaultBinding extends ItemBaseBinding {

    /**
     * Slot numbers follow the listing order, not the constructor order; for example,
     * item_element_pickup_text is slot 9 but is the seventh argument.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_default_two_layer_icon_container, 1);
        sViewsWithIds.put(R.id.item_element_icon, 2);
        sViewsWithIds.put(R.id.item_element_initials, 3);
        sViewsWithIds.put(R.id.item_element_blf_icon, 4);
        sViewsWithIds.put(R.id.item_element_title, 5);
        sViewsWithIds.put(R.id.item_element_subtitle, 6);
        sViewsWithIds.put(R.id.item_element_icon_container, 7);
        sViewsWithIds.put(R.id.item_element_action_icon, 8);
        sViewsWithIds.put(R.id.item_element_pickup_text, 9);
    }

    public long mDirtyFlags = -1L;

    public ItemDefaultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the nine listed ids plus the root at slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ItemDefaultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[1] //itemDefaultTwoLayerIconContainer
                , (ImageView) bindings[8] //itemElementActionIcon
                , (ImageView) bindings[4] //itemElementBlfIcon
                , (ImageView) bindings[2] //itemElementIcon
                , (LinearLayout) bindings[7] //itemElementIconContainer
                , (TextView) bindings[3] //itemElementInitials
                , (TextView) bindings[9] //itemElementPickupText
                , (TextView) bindings[6] //itemElementSubtitle
                , (TextView) bindings[5] //itemElementTitle
                , (ConstraintLayout) bindings[0] // root
        );
        // Refers to the inherited root field. The View parameter of the same name shadows it, and
        // that parameter goes to setRootTag.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        requestRebind();
    }
}
