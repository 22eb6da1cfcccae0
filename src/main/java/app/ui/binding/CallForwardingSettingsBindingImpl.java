/*
 * Fills the call-forwarding settings base binding from an inflated view tree that has no binding
 * variables or observed fields. The public constructor asks mapBindings for a 17-slot array, using
 * sViewsWithIds to place each id-tagged view in its slot and the root in slot 0. The private
 * constructor then casts the slots into the base constructor's parameters. After that, the
 * dirty-flag methods only record and clear a pending rebind, since executeBindings has no
 * expressions to apply.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import mobile.app.sunrise.cloudpbx.R;

public class CallForwardingSettingsBindingImpl extends CallForwardingSettingsBinding  {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Maps layout view ids to slots 1 to 16 of the bindings array; slot 0 is the root, which is
    // why mapBindings is asked for 17 slots. Slot numbers must match the indices cast in the
    // private constructor, e.g. the retry label at slot 14 becomes errorRetryButton.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.settings_callforwarding_container_status, 1);
    sViewsWithIds.put(R.id.settings_callforwarding_status_always, 2);
    sViewsWithIds.put(R.id.settings_callforwarding_switch_number_always, 3);
    sViewsWithIds.put(R.id.status_divider, 4);
    sViewsWithIds.put(R.id.settings_callforwarding_container_text, 5);
    sViewsWithIds.put(R.id.settings_callforwarding_info, 6);
    sViewsWithIds.put(R.id.setting_callforwarding_always_lbl, 7);
    sViewsWithIds.put(R.id.divider, 8);
    sViewsWithIds.put(R.id.setting_callforwarding_no_answer_rv_title, 9);
    sViewsWithIds.put(R.id.settings_callforwarding_always_rv, 10);
    sViewsWithIds.put(R.id.settings_callforwarding_always_loading, 11);
    sViewsWithIds.put(R.id.settings_callforwarding_always_error, 12);
    sViewsWithIds.put(R.id.settings_callforwarding_always_error_lbl, 13);
    sViewsWithIds.put(R.id.settings_callforwarding_always_error_retry, 14);
    sViewsWithIds.put(R.id.settings_callforwarding_always_no_result, 15);
    sViewsWithIds.put(R.id.settings_callforwarding_always_no_result_lbl, 16);
  }
  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // runtime
  public long mDirtyFlags = -1L;

  public CallForwardingSettingsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
  }
  private CallForwardingSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[8], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12], (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[14]
        , (android.widget.FrameLayout) bindings[11], (androidx.constraintlayout.widget.ConstraintLayout) bindings[15], (android.widget.TextView) bindings[16]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10], (android.widget.RelativeLayout) bindings[1], (android.widget.RelativeLayout) bindings[5]
        , (android.widget.ImageView) bindings[6], (android.widget.TextView) bindings[2], (androidx.appcompat.widget.SwitchCompat) bindings[3]
        , (android.view.View) bindings[4]
        );
    // initialize components
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // mDirtyFlags starts at -1, so a rebind is already pending; this call resets it to 0x1 and
    // requests the first rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag this class sets; any nonzero value counts as pending.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Reads under the same lock that invalidateAll and executeBindings write under.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any variableId and stores nothing; the class has no variable field to hold
    // it.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count passed up is 0), so a change is
    // never reported.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Clearing the flags is the whole rebind: no view values are set, and hasPendingBindings
      // returns false until the next invalidateAll.
      mDirtyFlags = 0;
    }
  }
}
