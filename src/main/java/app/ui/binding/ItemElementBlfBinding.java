/*
 * Binds a list item layout with an icon, a title, a subtitle, an icon container and a pickup text.
 * ViewDataBinding.mapBindings fills a 6-slot array, and the private constructor casts the slots
 * positionally for ItemElementPickupBindingBase, which keeps the root. executeBindings sets no
 * view values and only clears the dirty flags; hasPendingBindings and invalidateAll use the same
 * instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import mobile.app.sunrise.cloudpbx.R;

public class ItemElementBlfBinding extends ItemElementPickupBindingBase {
  public static final SparseIntArray sparseIds = new SparseIntArray();

  /**
   * The constructor's invalidateAll() replaces this with 1; it becomes zero only in
   * executeBindings.
   */
  public long mDirtyFlags = -1L;

  static {
    sparseIds.put(R.id.item_element_blf_icon, 1);
    sparseIds.put(R.id.item_element_title, 2);
    sparseIds.put(R.id.item_element_subtitle, 3);
    sparseIds.put(R.id.item_element_icon_container, 4);
    sparseIds.put(R.id.item_element_pickup_text, 5);
  }

  public ItemElementBlfBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sparseIds));
  }

  // Takes the views looked up by the public constructor so they can be handed to super
  private ItemElementBlfBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // Slot 0, the root, goes first because ItemElementPickupBindingBase takes its ConstraintLayout
    // first; the other slots follow its parameter order.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[4]
        , (TextView) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        )
      ;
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

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a field change never triggers a rebind.
    return false;
  }

}
