/*
 * Fills the voicemail base binding from a 10-slot array: the root constraint layout in slot 0 and
 * nine id-tagged views in slots 1 to 9, each cast at its slot into the base constructor's order.
 * There are no variables or observed fields, so its methods only set, test and clear one dirty
 * flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import mobile.app.sunrise.cloudpbx.R;

public class VoicemailFragmentBindingImpl extends VoicemailFragmentBinding  {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers follow the layout, and the constructor takes them out of order: e.g. the list
    // is slot 3 but is the first view parameter, and the refresh layout is slot 2 but the last.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.offline_banner, 1);
    sViewsWithIds.put(R.id.voicemail_refreshlayout, 2);
    sViewsWithIds.put(R.id.fragment_voicemail_rv, 3);
    sViewsWithIds.put(R.id.voicemail_loading, 4);
    sViewsWithIds.put(R.id.voicemail_error, 5);
    sViewsWithIds.put(R.id.voicemail_error_lbl, 6);
    sViewsWithIds.put(R.id.voicemail_error_retry, 7);
    sViewsWithIds.put(R.id.voicemail_empty, 8);
    sViewsWithIds.put(R.id.voicemail_empty_lbl, 9);
  }
  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // runtime
  public long mDirtyFlags = -1L;

  public VoicemailFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }
  private VoicemailFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A view whose type differs from its cast, such as a refresh layout that is not a
    // SwipeRefreshLayout, makes this throw ClassCastException.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[3], (android.view.View) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (android.widget.TextView) bindings[9], (androidx.constraintlayout.widget.ConstraintLayout) bindings[5], (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7], (android.widget.FrameLayout) bindings[4], (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
        );
    // initialize components
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // The first invalidateAll requests a rebind; hasPendingBindings is already true from the -1
    // start value.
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
        // Read under the same lock used for every write of mDirtyFlags.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Any variable id is accepted with a true result, and the value is discarded.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Zeroing the flags ends the pending state; there are no view values to set.
      mDirtyFlags = 0;
    }
  }
}
