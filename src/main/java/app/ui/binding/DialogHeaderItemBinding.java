package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import mobile.app.sunrise.cloudpbx.R;

/**
 * Binding for the dialog header layout, with three child views plus the root at index 0.
 */
public class DialogHeaderItemBinding extends ConferenceHeaderBindingBase {
  /**
   * Maps view ids to slots 1 to 3 in the bindings array; slot 0 is the root.
   */
  public static final SparseIntArray sparseIds = new SparseIntArray();

  /**
   * Starts at -1, all bits set, so everything counts as dirty until executeBindings() clears it.
   */
  public long mDirtyFlags = -1L;

  static {
    sparseIds.put(R.id.conference_header_dialog_icon, 1);
    sparseIds.put(R.id.dialog_header_item_number, 2);
    sparseIds.put(R.id.role, 3);
  }

  public DialogHeaderItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // The 4 is the size of the bindings array, the root plus three mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sparseIds));
  }

  // Takes the views looked up by the public constructor so they can be handed to super
  private DialogHeaderItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[3]
        );
    // Clears the root's tag after lookup.
    this.root.setTag(null);

    // Attaches this binding to the view so it can be found from the view later.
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
        // Marks the binding dirty and then asks for a rebind.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

}
