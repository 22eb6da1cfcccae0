/*
 * Concrete binding for a call-records detail layout that extends ItemToolbarBinding and embeds an
 * included redirected-item layout. The public constructor maps a 10-slot array using both
 * sIncludes and sViewsWithIds. The private constructor passes the slots in ItemToolbarBinding's
 * order and registers the included binding as a child. From then on, invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each act on this binding and then on
 * includedRedirected, so the child is invalidated, checked, given the owner and rebound together
 * with its parent.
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
import androidx.lifecycle.LifecycleOwner;

import mobile.app.sunrise.cloudpbx.R;

public class CallRecordsDetailBinding extends ItemToolbarBinding {
  @Nullable
  public static final IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  @NonNull
  public final ConstraintLayout mboundView0;

  // runtime
  public long mDirtyFlags = -1L;

  static {
    // The include sits inside the root view (slot 0); it uses the item_redirected layout and its
    // binding goes in slot 2, which is why no id in sViewsWithIds takes slot 2.
    sIncludes = new IncludedLayouts(10);
    sIncludes.setIncludes(0, 
        new String[] {"item_redirected"},
        new int[] {2},
        new int[] {R.layout.item_redirected});
    // Slots 1 and 3 to 9 hold plain views; together with the root at 0 and the include at 2, this
    // fills all 10 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.call_records_detail_call, 1);
    sViewsWithIds.put(R.id.divider_redirected, 3);
    sViewsWithIds.put(R.id.divider, 4);
    sViewsWithIds.put(R.id.call_records_detail_lbl_contact, 5);
    sViewsWithIds.put(R.id.call_records_detail_contact_container, 6);
    sViewsWithIds.put(R.id.call_records_detail_contact_iv, 7);
    sViewsWithIds.put(R.id.call_records_detail_contact_number, 8);
    sViewsWithIds.put(R.id.call_records_detail_contact_action, 9);
  }

  public CallRecordsDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private CallRecordsDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 is passed up, unlike the bindings here that pass 0. Slot 2 is cast
    // to ItemRedirectedBinding, the included layout's binding.
    super(bindingComponent, root, 1
        , (View) bindings[1], (ImageView) bindings[9], (ConstraintLayout) bindings[6]
        , (ImageView) bindings[7], (TextView) bindings[8], (TextView) bindings[5]
        , (ItemRedirectedBinding) bindings[2], (View) bindings[4], (View) bindings[3]
        );
    // Registers the include as a child binding; this must follow super, which is where
    // includedRedirected gets assigned.
    setContainedBinding(this.includedRedirected);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets 0x2 rather than 0x1; only whether the value is nonzero matters to
        // hasPendingBindings.
        mDirtyFlags = 0x2L;
    }
    // The included binding is invalidated too, so a full refresh reaches its views.
    includedRedirected.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Reports pending when the child has work, even if this binding's own flags are clear.
    if (includedRedirected.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The included views use the same lifecycle owner as the parent.
    includedRedirected.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Clears this binding's flags, which cover no expressions, then lets the included binding run
    // its own pending work.
    executeBindingsOn(includedRedirected);
  }
}
