/*
 * Binds the pickup-group item layout to ContainerBinding. mapBindings fills a two-slot array with
 * the LinearLayout root and the name text, and the private constructor passes both to the parent,
 * text first. After that only the dirty flag changes.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import mobile.app.sunrise.cloudpbx.R;

/**
 * Concrete binding for dialog_pickup_group_item, one pickup group in the pickup dialog
 * (PickupGroupAdapter sets the name by id): a LinearLayout root with the group name.
 */
public class DialogPickupGroupBindingImpl extends ContainerBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.dialog_pickup_group_name, 1);
  }

  // runtime
  public long mDirtyFlags = -1L;

  public DialogPickupGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are 2 slots: the root at 0 and the name at 1, the only entry in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private DialogPickupGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent takes the name view before the root, the reverse of their slot order.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (LinearLayout) bindings[0]
        );
    // root is the parent's field; its tag is cleared before setRootTag stores this binding on the
    // view.
    this.root.setTag(null);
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
