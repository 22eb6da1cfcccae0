/*
 * Binding for a favorites layout. It finds its views in one pass with mapBindings, hands nine of
 * them to the parent binding, and keeps the root ConstraintLayout in its own field. It declares no
 * variables, so rebinding only moves a dirty flag: invalidateAll sets it and requests a rebind,
 * hasPendingBindings reads it, and executeBindings clears it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import mobile.app.sunrise.cloudpbx.R;

public class FavoritesBindingImpl extends FragmentSearchBindingBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 9 follow the ids below; the array size of 10 leaves slot 0 for the view the
        // constructor casts as root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.offline_banner, 1);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.favorites_refreshlayout, 2);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.fragment_favorites_rv, 3);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.favorites_loading, 4);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.favorites_error, 5);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.favorite_error_lbl, 6);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.favorite_error_retry, 7);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.favorites_empty, 8);
        sViewsWithIds.put(mobile.app.sunrise.cloudpbx.R.id.favorites_empty_lbl, 9);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;

    public FavoritesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FavoritesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: the error label at slot 6
        // goes first and the offline banner at slot 1 goes last.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.view.View) bindings[1]
            );
        // Slot 0 is the layout root. Its tag is cleared right after, and setRootTag then links
        // this binding to the view.
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock keeps this write ordered with the read in hasPendingBindings and the
                // reset in executeBindings, which lock on the same object.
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
