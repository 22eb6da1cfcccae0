/*
 * Binds a layout that is only a RecyclerView to RecyclerListBinding. mapBindings fills a
 * single-slot array with the root, which the private constructor hands to the parent as the list.
 * After that only the dirty flag changes, set by invalidateAll and cleared by executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import mobile.app.sunrise.cloudpbx.R;

/**
 * Concrete binding for fragment_participants, the member list of the conference manager
 * (ParticipantsFragment holds it as RecyclerListBinding). The layout is the RecyclerView alone, so
 * slot 0 is both the root and the list; there are no id-mapped views.
 */
public class ConferenceMembersBindingImpl extends RecyclerListBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds = null;

  // runtime
  public long mDirtyFlags = -1L;

  public ConferenceMembersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // With a null id map and a size of 1, the array holds only the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  private ConferenceMembersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[0]
        );
    // root is the parent's field holding the list view; its layout tag is cleared before
    // setRootTag stores this binding on the view.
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

  /**
   * Always false, since there are no observed fields to react to.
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
