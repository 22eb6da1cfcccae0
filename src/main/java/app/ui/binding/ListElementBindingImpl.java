/*
 * Builds the details-row binding in two steps. The public constructor has mapBindings walk the
 * inflated tree once and return the views in a slot array, and the private constructor casts each
 * slot into the base-class field it belongs to. After that the class only tracks whether a rebind
 * is pending: invalidateAll sets mDirtyFlags and schedules a pass, executeBindings clears it, and
 * hasPendingBindings reports any nonzero value.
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
 * Concrete binding for search_item_details: root in slot 0, the six id-mapped views in slots 1 to
 * 6.
 */
public class ListElementBindingImpl extends ListElementBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The slot numbers here must match the bindings[] indices read in the private constructor;
    // slot 0 is kept for the root.
    sViewsWithIds.put(R.id.item_element_icon, 1);
    sViewsWithIds.put(R.id.item_element_title, 2);
    sViewsWithIds.put(R.id.item_element_subtitle, 3);
    sViewsWithIds.put(R.id.item_element_action_icon, 4);
    sViewsWithIds.put(R.id.list_element_detail_action, 5);
    sViewsWithIds.put(R.id.list_element_detail_action_btn, 6);
  }

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  // runtime
  public long mDirtyFlags = -1L;

  public ListElementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 slots: the root at 0 plus the six ids at 1 through 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private ListElementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast assumes that the layout's view with that id has this type; otherwise construction
    // throws ClassCastException.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (ImageView) bindings[4]
        , (ConstraintLayout) bindings[5]
        , (TextView) bindings[6]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // mDirtyFlags starts at -1 and is set to 1 here, so a fresh binding reports pending work until
    // its first executeBindings.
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
