/*
 * Supplies the search fragment base binding from a 9-slot array, with the root constraint layout
 * in slot 0 and eight id-tagged views in slots 1 to 8. It has no variables or observed fields, so
 * after construction it only tracks a single dirty flag, which executeBindings clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import mobile.app.sunrise.cloudpbx.R;

public class SearchFragmentBindingImpl extends SearchFragmentBinding  {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Each slot here must match the cast at the same index in the private constructor; e.g. slot 8
    // is the history list, cast to RecyclerView and stored as fragmentSearchHistoryListRv.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.offline_error, 1);
    sViewsWithIds.put(R.id.fragment_search_tab_layout_container, 2);
    sViewsWithIds.put(R.id.search_fragment_tab_layout, 3);
    sViewsWithIds.put(R.id.divider, 4);
    sViewsWithIds.put(R.id.search_view_pager, 5);
    sViewsWithIds.put(R.id.fragment_search_history, 6);
    sViewsWithIds.put(R.id.fragment_search_history_header, 7);
    sViewsWithIds.put(R.id.fragment_search_history_list_rv, 8);
  }
  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // runtime
  public long mDirtyFlags = -1L;

  public SearchFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }
  private SearchFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[4], (androidx.constraintlayout.widget.ConstraintLayout) bindings[6], (android.widget.TextView) bindings[7]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8], (androidx.constraintlayout.widget.ConstraintLayout) bindings[2], (android.view.View) bindings[1]
        , (com.google.android.material.tabs.TabLayout) bindings[3], (androidx.viewpager.widget.ViewPager) bindings[5]
        );
    // initialize components
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // mDirtyFlags starts at -1; this call resets it to 0x1 and requests the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Checked under the lock that invalidateAll and executeBindings also take.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for every id without storing anything.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Clearing the flag is all a rebind does here; hasPendingBindings then returns false until
      // the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
