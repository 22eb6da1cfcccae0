/*
 * Binds the search screen layout: ViewDataBinding.mapBindings gathers the root and twelve
 * id-mapped views into a 13-slot array, and the private constructor casts them for
 * SearchFragmentBindingBase and keeps slot 0 in its own root field. executeBindings sets no view
 * values and only clears the dirty flags, which the constructor's invalidateAll() sets to 1, so
 * hasPendingBindings is true until then.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobile.app.sunrise.cloudpbx.R;

public class FragmentSearchBinding extends SearchFragmentBindingBase {
  /**
   * Maps view ids to slots 1 to 12; slot 0 is kept for the root.
   */
  public static final SparseIntArray sparseIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  public final ConstraintLayout root;

  static {
    sparseIds.put(R.id.search_refresh_layout, 1);
    sparseIds.put(R.id.fragment_search_rv, 2);
    sparseIds.put(R.id.search_result_loading, 3);
    sparseIds.put(R.id.fragment_search_no_result, 4);
    sparseIds.put(R.id.fragment_search_single_no_result_lbl, 5);
    sparseIds.put(R.id.fragment_search_result_error, 6);
    sparseIds.put(R.id.fragment_search_result_error_lbl, 7);
    sparseIds.put(R.id.fragment_search_result_retry, 8);
    sparseIds.put(R.id.no_permission_local_contact_cl, 9);
    sparseIds.put(R.id.no_permission_local_image, 10);
    sparseIds.put(R.id.no_permission_text, 11);
    sparseIds.put(R.id.no_permission_button, 12);
  }

  public FragmentSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 13 is the array length: the root plus twelve mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sparseIds));
  }

  // Takes the views looked up by the public constructor so they can be handed to super
  private FragmentSearchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base's parameter order: slot 4, the no-result layout, goes first, and
    // slot 3, cast to FrameLayout, goes last as the loading view. A missing id leaves its slot
    // null; a view of another class throws ClassCastException at its cast.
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
        )
      ;
    this.root = (ConstraintLayout) bindings[0];
    // Clears the root's plain tag before setRootTag tags the root with this binding.
    this.root.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    // Clears the flags under the lock shared with hasPendingBindings() and invalidateAll().
    synchronized(this) {
        mDirtyFlags = 0x0L;
    }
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
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

}
