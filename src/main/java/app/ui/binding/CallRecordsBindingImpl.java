/*
 * Fills CallRecordsBinding from an inflated call-records layout. The public constructor has
 * mapBindings place the root and the six id-mapped views in a seven-slot array, and the private
 * constructor casts them into the parent's fields in slot order. With no variables or observed
 * fields, the binding's only state is its dirty flag, set by invalidateAll and cleared by
 * executeBindings.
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

import mobile.app.sunrise.cloudpbx.R;

/**
 * Concrete binding for fragment_call_records. Slot 0 is the root; the six id-mapped views take
 * slots 1 to 6. No variables and no includes.
 */
public class CallRecordsBindingImpl extends CallRecordsBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragment_call_records_filtertext, 1);
    sViewsWithIds.put(R.id.filter_button, 2);
    sViewsWithIds.put(R.id.call_records_empty, 3);
    sViewsWithIds.put(R.id.call_records_refreshlayout, 4);
    sViewsWithIds.put(R.id.fragment_call_records_rv, 5);
    sViewsWithIds.put(R.id.call_records_loading, 6);
  }

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  // runtime
  public long mDirtyFlags = -1L;

  /**
   * 7 is one more than the highest slot in sViewsWithIds, so every mapped view has a place.
   */
  public CallRecordsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private CallRecordsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Here the parent's parameter order matches the slot order, 1 through 6.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (ImageView) bindings[2]
        , (ConstraintLayout) bindings[3]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (android.widget.FrameLayout) bindings[6]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // The root's tag is cleared so it is not read as a binding tag later; setRootTag then stores
    // this binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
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
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variables.
    return true;
  }

  /**
   * No observable fields are bound, so a change notification never asks for a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // No expressions: the pass only clears the dirty state.
      mDirtyFlags = 0;
    }
  }
}
