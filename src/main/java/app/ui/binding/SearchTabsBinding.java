/*
 * Binds the search tabs layout. Seven view ids get slots 1 to 7, mapBindings returns an eight-slot
 * array whose slot 0 is read as the root, and the views go to SearchTabsBaseBinding in its
 * parameter order. There are no variables or observed fields, so setVariable and onFieldChange
 * always return false. The only state is a dirty flag: invalidateAll sets it, executeBindings
 * clears it, and hasPendingBindings tests it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import mobile.app.sunrise.cloudpbx.R;

public class SearchTabsBinding extends SearchTabsBaseBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.offline_error, 1);
        sViewsWithIds.put(R.id.settings_callforwarding_phonenumbers_search_plate, 2);
        sViewsWithIds.put(R.id.settings_callforwarding_phonenumber_search, 3);
        sViewsWithIds.put(R.id.fragment_search_tab_layout_container, 4);
        sViewsWithIds.put(R.id.search_fragment_tab_layout, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.search_view_pager, 7);
    }

    public long mDirtyFlags = -1L;

    public SearchTabsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the seven listed ids plus the root at slot 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private SearchTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count, which agrees with onFieldChange never reporting a
        // change.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0] //root
                , (View) bindings[6] // divider
                , (ConstraintLayout) bindings[4] // fragmentSearchTabLayoutContainer
                , (View) bindings[1] // offlineError
                , (TabLayout) bindings[5] // searchFragmentTabLayout
                , (ViewPager) bindings[7] // searchViewPager
                , (SearchView) bindings[3] // settingsCallforwardingPhonenumberSearch
                , (ConstraintLayout) bindings[2] // settingsCallforwardingPhonenumbersSearchPlate
        );
        // The inherited root field, not the View parameter that shadows it; the parameter goes to
        // setRootTag.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared in this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a change callback never asks for a rebind.
        return false;
    }
}
