/*
 * Binds the single search layout by finding twenty views once and handing them to
 * SingleSearchBaseBinding in that class's parameter order. The static table gives nineteen view
 * ids slots 1 to 19, and mapBindings returns a twenty-slot array whose slot 0 is read as the root
 * ConstraintLayout. The layout has no variables or observed fields, so setVariable and
 * onFieldChange return false. The binding state is only a dirty flag that invalidateAll sets,
 * executeBindings clears and hasPendingBindings tests.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import mobile.app.sunrise.cloudpbx.R;

public class SingleSearchBinding extends SingleSearchBaseBinding {

    /**
     * Slot numbers follow the listing order; fab_search is listed last as slot 19, yet it is the
     * first constructor argument.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.offline_error, 1);
        sViewsWithIds.put(R.id.fragment_search_single_search_plate, 2);
        sViewsWithIds.put(R.id.fragment_search_single_backbtn, 3);
        sViewsWithIds.put(R.id.fragment_search_single_search, 4);
        sViewsWithIds.put(R.id.fragment_search_single_extended_backbtn, 5);
        sViewsWithIds.put(R.id.fragment_search_single_extended_search, 6);
        sViewsWithIds.put(R.id.fragment_search_single_tab_layout_container, 7);
        sViewsWithIds.put(R.id.search_single_fragment_tab_layout, 8);
        sViewsWithIds.put(R.id.search_single_view_pager, 9);
        sViewsWithIds.put(R.id.fragment_search_single_history, 10);
        sViewsWithIds.put(R.id.fragment_search_single_history_header, 11);
        sViewsWithIds.put(R.id.fragment_search_single_history_list_rv, 12);
        sViewsWithIds.put(R.id.fragment_search_single_loading, 13);
        sViewsWithIds.put(R.id.fragment_search_single_error, 14);
        sViewsWithIds.put(R.id.fragment_search_single_error_lbl, 15);
        sViewsWithIds.put(R.id.fragment_search_single_retry, 16);
        sViewsWithIds.put(R.id.fragment_search_single_no_result, 17);
        sViewsWithIds.put(R.id.fragment_search_single_no_result_lbl, 18);
        sViewsWithIds.put(R.id.fab_search, 19);
    }

    /**
     * Starts at -1, with all bits set, so hasPendingBindings is true until the first
     * executeBindings; the constructor's invalidateAll changes it to 1.
     */
    public long mDirtyFlags = -1L;

    public SingleSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty slots: the nineteen listed ids plus the root at slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }

    private SingleSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4 and 6 are cast to android.widget.SearchView, so the layout must use that class
        // for both search views, or the cast throws ClassCastException.
        super(bindingComponent, root, 0
                , (FloatingActionButton) bindings[19]
                , (ImageView) bindings[3]
                , (ConstraintLayout) bindings[14]
                , (TextView) bindings[15]
                , (ImageView) bindings[5]
                , (SearchView) bindings[6]
                , (ConstraintLayout) bindings[10]
                , (TextView) bindings[11]
                , (RecyclerView) bindings[12]
                , (FrameLayout) bindings[13]
                , (ConstraintLayout) bindings[17]
                , (TextView) bindings[18]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[16]
                , (SearchView) bindings[4]
                , (ConstraintLayout) bindings[2]
                , (ConstraintLayout) bindings[7]
                , (View) bindings[1]
                , (TabLayout) bindings[8]
                , (ViewPager) bindings[9]
        );
        // Slot 0, reached through the inherited field. Its plain tag is cleared before setRootTag
        // attaches this binding to the root.
        this.fragmentSearchSingleRoot.setTag(null);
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so none is ever set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change triggers a rebind.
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
