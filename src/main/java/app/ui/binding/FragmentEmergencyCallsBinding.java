/*
 * Binds the emergency-calls settings layout: ViewDataBinding.mapBindings collects the root and
 * fifteen id-mapped views into a 16-slot array, and the private constructor casts each slot for
 * EmergencyCallsBindingBase. executeBindings sets no view values and only zeroes the dirty flags,
 * so hasPendingBindings is true from construction until then; every flag access locks on the
 * binding itself.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import mobile.app.sunrise.cloudpbx.R;

public class FragmentEmergencyCallsBinding extends EmergencyCallsBindingBase {
  /**
   * Maps each view id to its array slot, 1 to 15; slot 0 is not listed and holds the root.
   */
  public static final SparseIntArray sparseIds = new SparseIntArray();

  /**
   * Starts as all ones, but the constructor's invalidateAll() replaces it with 1; any nonzero
   * value means bindings are pending.
   */
  public long mDirtyFlags = -1L;

  public final ConstraintLayout root;

  static {
    sparseIds.put(R.id.fragment_settings_personal_emergency_calls_info, 1);
    sparseIds.put(R.id.fragment_settings_personal_emergency_calls_emergency_number_rb, 2);
    sparseIds.put(R.id.fragment_settings_personal_emergency_calls_emergency_number_container, 3);
    sparseIds.put(R.id.fragment_settings_personal_emergency_calls_emergency_number_title, 4);
    sparseIds.put(R.id.fragment_settings_personal_emergency_calls_emergency_number_subtitle, 5);
    sparseIds.put(R.id.fragment_settings_personal_divider, 6);
    sparseIds.put(R.id.fragment_settings_personal_emergency_calls_extension_rb, 7);
    sparseIds.put(R.id.fragment_settings_personal_emergency_calls_extension_container, 8);
    sparseIds.put(R.id.fragment_settings_personal_emergency_calls_extension_title, 9);
    sparseIds.put(R.id.fragment_settings_personal_emergency_calls_extension_subtitle, 10);
    sparseIds.put(R.id.fragment_settings_personal_divider_2, 11);
    sparseIds.put(R.id.fragment_settings_personal_emergency_calls_always_rb, 12);
    sparseIds.put(R.id.fragment_settings_personal_emergency_calls_always_container, 13);
    sparseIds.put(R.id.fragment_settings_personal_emergency_calls_always_title, 14);
    sparseIds.put(R.id.fragment_settings_personal_emergency_calls_always_subtitle, 15);
  }

  public FragmentEmergencyCallsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // The array has 16 slots: the root at 0 plus the fifteen mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sparseIds));
  }

  // Takes the views looked up by the public constructor so they can be handed to super
  private FragmentEmergencyCallsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Views follow the base's parameter order, not slot order: slot 12, the always radio button,
    // goes fourth to match alwaysRadio. An id absent from the layout leaves its slot null, and a
    // view of another class fails its cast with ClassCastException.
    super(bindingComponent, root, 0
        , (View) bindings[6]
        , (View) bindings[11]
        , (LinearLayout) bindings[13]
        , (AppCompatRadioButton) bindings[12]
        , (TextView) bindings[15]
        , (TextView) bindings[14]
        , (LinearLayout) bindings[3]
        , (AppCompatRadioButton) bindings[2]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        , (LinearLayout) bindings[8]
        , (AppCompatRadioButton) bindings[7]
        , (TextView) bindings[10]
        , (TextView) bindings[9]
        , (TextView) bindings[1]
        )
      ;
    this.root = (ConstraintLayout) bindings[0];
    // Clears the root view's plain tag; setRootTag then tags the root with this binding instead.
    this.root.setTag(null);

    setRootTag(root);
    // Leaves the binding dirty and requests a rebind, so a new binding reports pending work.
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
