/*
 * Holds direct references to the eight views of the personal settings layout, so callers reach
 * them without looking each one up. The public constructor has ViewDataBinding's mapBindings fill
 * an eight-slot array: the root goes in slot 0, and each view whose id is a key in sViewsWithIds
 * goes in that key's slot. The private constructor then casts each slot into its field. With no
 * variables or expressions, the dirty flag is only set by invalidateAll and cleared by
 * executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import mobile.app.sunrise.cloudpbx.R;

/**
 * Binding for fragment_settings_personal, the personal settings page (PersonalFragment): the
 * ringtone row with the active ringtone, the emergency-call row with its current choice, and the
 * inbound numbers list with its empty hint. Root in slot 0, the id-mapped views in slots 1 to 7.
 */
public class FragmentSettingsPersonalBinding extends ViewDataBinding {

  /**
   * Maps each view resource id to its slot in the bindings array. Each slot number must match the
   * index the private constructor reads: activeRingtoneView is put at 2 and read from bindings[2].
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ringtoneSelectionLayout, 1);
    sViewsWithIds.put(R.id.activeRingtoneView, 2);
    sViewsWithIds.put(R.id.fragment_settings_personal_divider_ringtone, 3);
    sViewsWithIds.put(R.id.fragment_settings_personal_emergency_calls, 4);
    sViewsWithIds.put(R.id.fragment_settings_personal_emergency_calls_data, 5);
    sViewsWithIds.put(R.id.fragment_settings_personal_inbound_numbers_rv, 6);
    sViewsWithIds.put(R.id.fragment_settings_personal_no_inbound_numbers, 7);
  }

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  @NonNull
  public final ConstraintLayout ringtoneSelectionLayout;

  @NonNull
  public final TextView activeRingtoneView;

  @NonNull
  public final View fragmentSettingsPersonalDividerRingtone;

  @NonNull
  public final ConstraintLayout fragmentSettingsPersonalEmergencyCalls;

  @NonNull
  public final TextView fragmentSettingsPersonalEmergencyCallsData;

  @NonNull
  public final RecyclerView fragmentSettingsPersonalInboundNumbersRv;

  @NonNull
  public final TextView fragmentSettingsPersonalNoInboundNumbers;

  // runtime
  public long mDirtyFlags = -1L;

  public FragmentSettingsPersonalBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 8 is the array size, the root at 0 plus the seven ids at 1 to 7. The null means the
    // layout includes no other layouts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private FragmentSettingsPersonalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.ringtoneSelectionLayout = (ConstraintLayout) bindings[1];
    this.activeRingtoneView = (TextView) bindings[2];
    this.fragmentSettingsPersonalDividerRingtone = (View) bindings[3];
    this.fragmentSettingsPersonalEmergencyCalls = (ConstraintLayout) bindings[4];
    this.fragmentSettingsPersonalEmergencyCallsData = (TextView) bindings[5];
    this.fragmentSettingsPersonalInboundNumbersRv = (RecyclerView) bindings[6];
    this.fragmentSettingsPersonalNoInboundNumbers = (TextView) bindings[7];
    // Slot 0 is the root. Its tag is cleared, then setRootTag stores this binding on the root so
    // the binding can be found again from the view.
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Replaces the -1 from the field initializer with a single dirty bit and schedules the first
    // binding pass, after every field above is set.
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
