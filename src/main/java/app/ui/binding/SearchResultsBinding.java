/*
 * Binds the search results layout by finding thirteen views once. It passes twelve of them to
 * RecyclerRefreshBinding and keeps slot 0 as its own root field. The static table gives twelve
 * view ids slots 1 to 12, covering the refresh layout and list as well as the no-result, error and
 * no-permission views. The layout binds no expressions, so the only state is a dirty flag:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * tests it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobile.app.sunrise.cloudpbx.R;

/**
 * Binding class for the search results fragment
 *
 */
public class SearchResultsBinding extends RecyclerRefreshBinding {

    public static final SparseIntArray sViewsWithIds;

    /**
     * The root ConstraintLayout from slot 0. The parent constructor is not given this view, so it
     * is held here.
     */
    @NonNull
    public final ConstraintLayout mboundView0;
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_refresh_layout, 1);
        sViewsWithIds.put(R.id.fragment_search_rv, 2);
        sViewsWithIds.put(R.id.search_result_loading, 3);
        sViewsWithIds.put(R.id.fragment_search_no_result, 4);
        sViewsWithIds.put(R.id.fragment_search_single_no_result_lbl, 5);
        sViewsWithIds.put(R.id.fragment_search_result_error, 6);
        sViewsWithIds.put(R.id.fragment_search_result_error_lbl, 7);
        sViewsWithIds.put(R.id.fragment_search_result_retry, 8);
        sViewsWithIds.put(R.id.no_permission_local_contact_cl, 9);
        sViewsWithIds.put(R.id.no_permission_local_image, 10);
        sViewsWithIds.put(R.id.no_permission_text, 11);
        sViewsWithIds.put(R.id.no_permission_button, 12);
    }

    public SearchResultsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the twelve listed ids plus the root at slot 0. A view that is not found leaves
        // a null slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private SearchResultsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments run in the parent's parameter order, so the swipe refresh layout (slot 1) and
        // the loading frame (slot 3) are passed last.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[4]
                , (ConstraintLayout) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                , (RecyclerView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[12]
                , (ConstraintLayout) bindings[9]
                , (ImageView) bindings[10]
                , (TextView) bindings[11]
                , (SwipeRefreshLayout) bindings[1]
                , (FrameLayout) bindings[3]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests the first rebind.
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
