/*
 * Binds an element item layout. A static table gives six view ids slots 1 to 6, mapBindings fills
 * a seven-slot array, and the constructor reads slot 0 as the root ConstraintLayout and passes all
 * seven views to ElementItemBaseBinding. The binding state is a dirty flag: invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings tests it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mobile.app.sunrise.cloudpbx.R;

public class ElementItemBinding extends ElementItemBaseBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_element_icon, 1);
        sViewsWithIds.put(R.id.item_element_blf_icon, 2);
        sViewsWithIds.put(R.id.item_element_title, 3);
        sViewsWithIds.put(R.id.item_element_subtitle, 4);
        sViewsWithIds.put(R.id.item_element_role, 5);
        sViewsWithIds.put(R.id.item_element_action_icon, 6);
    }

    /**
     * Declared after the static block but still set to -1 before the constructor body runs,
     * because instance initializers run right after the super call returns.
     */
    public long mDirtyFlags = -1L;

    public ElementItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ElementItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        // Arguments follow the parent's order: action icon, blf icon, icon, role, subtitle, title,
        // root. So slot 6 comes first and slot 0 last.
        super(bindingComponent, root, 0
                , (ImageView) bindings[6]
                , (ImageView) bindings[2]
                , (ImageView) bindings[1]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (ConstraintLayout) bindings[0]
        );
        // this.root is the inherited field holding slot 0. The parameter named root, the View
        // passed in, shadows it, and that parameter is the one handed to setRootTag.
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
