/*
 * Builds the conference detail binding from a 26-slot array. The root sits in slot 0, the body
 * layout in slot 1, the included header's binding in slot 2, and plain views in slots 3 to 25. The
 * private constructor casts each slot into the base constructor's order, clears tags on the two
 * layouts and registers the header as a contained binding. After construction, invalidation,
 * pending checks, lifecycle owner and execution are all passed on to itemHeader, while this
 * binding itself holds only a dirty flag and no expressions.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import mobile.app.sunrise.cloudpbx.R;

public class SearchDetailConferenceBindingImpl extends SearchDetailConferenceBinding  {

  @Nullable
  public static final IncludedLayouts sIncludes;
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // The include lives in the view at slot 1, the body layout, not in the root; its layout is
    // item_search_detail_header and its binding takes slot 2, which sViewsWithIds therefore skips.
    sIncludes = new IncludedLayouts(26);
    sIncludes.setIncludes(1, 
        new String[] {"item_search_detail_header"},
        new int[] {2},
        new int[] {R.layout.item_search_detail_header});
    // Ids fill slots 3 to 25 in layout order, not constructor order. A new view needs a slot here,
    // a cast at the matching position in the private constructor, and a count above 26 in
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.detail_search_result_divider, 3);
    sViewsWithIds.put(R.id.detail_viel_lbl_number, 4);
    sViewsWithIds.put(R.id.search_detail_list, 5);
    sViewsWithIds.put(R.id.search_detail_contact_source, 6);
    sViewsWithIds.put(R.id.detail_search_result_divider2, 7);
    sViewsWithIds.put(R.id.detail_search_result_contact_source_title, 8);
    sViewsWithIds.put(R.id.detail_search_result_contact_source, 9);
    sViewsWithIds.put(R.id.detail_search_conference_subscribed, 10);
    sViewsWithIds.put(R.id.detail_search_conference_detail_nested_scroll_view, 11);
    sViewsWithIds.put(R.id.detail_search_conference_detail_lbl_type, 12);
    sViewsWithIds.put(R.id.detail_search_conference_detail_img_type, 13);
    sViewsWithIds.put(R.id.detail_search_divider, 14);
    sViewsWithIds.put(R.id.detail_search_conference_detail_lbl_number, 15);
    sViewsWithIds.put(R.id.detail_search_conference_detail_number_rv, 16);
    sViewsWithIds.put(R.id.detail_search_divider2, 17);
    sViewsWithIds.put(R.id.detail_search_conference_detail_lbl_pin, 18);
    sViewsWithIds.put(R.id.detail_search_conference_detail_pin_rv, 19);
    sViewsWithIds.put(R.id.detail_search_divider3, 20);
    sViewsWithIds.put(R.id.detail_search_conference_detail_btn_delete, 21);
    sViewsWithIds.put(R.id.detail_search_conference_detail_loading, 22);
    sViewsWithIds.put(R.id.detail_search_conference_details_error, 23);
    sViewsWithIds.put(R.id.detail_search_conference_details_error_lbl, 24);
    sViewsWithIds.put(R.id.detail_search_conference_details_error_retry, 25);
  }

  // runtime
  public long mDirtyFlags = -1L;

  public SearchDetailConferenceBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
  }
  private SearchDetailConferenceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 is passed up. Slot 2 is cast to ItemElementPickupBindingBase, so
    // the included header must yield a binding of that type or the cast throws.
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (android.widget.TextView) bindings[21], (android.widget.ImageView) bindings[13]
        , (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[18], (android.widget.TextView) bindings[12]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22], (androidx.core.widget.NestedScrollView) bindings[11], (androidx.recyclerview.widget.RecyclerView) bindings[16]
        , (androidx.recyclerview.widget.RecyclerView) bindings[19], (androidx.constraintlayout.widget.ConstraintLayout) bindings[23], (android.widget.TextView) bindings[24]
        , (android.widget.TextView) bindings[25], (androidx.constraintlayout.widget.ConstraintLayout) bindings[10], (android.view.View) bindings[14]
        , (android.view.View) bindings[17], (android.view.View) bindings[20], (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[8], (android.view.View) bindings[3]
        , (android.view.View) bindings[7], (android.widget.TextView) bindings[4], (ItemElementPickupBindingBase) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6], (androidx.recyclerview.widget.RecyclerView) bindings[5]
        );
    // initialize components
    this.rootLayout.setTag(null);
    // The body layout has no entry in sViewsWithIds, so mapBindings found it by its tag, as it did
    // the root; both tags are cleared once used.
    this.bodyLayout.setTag(null);
    // Registering the header as a child must come after super, which assigns itemHeader.
    setContainedBinding(this.itemHeader);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Uses 0x2; hasPendingBindings only checks whether the value is zero.
        mDirtyFlags = 0x2L;
    }
    // Invalidating the parent also invalidates the header, so both rebind on the next pass.
    itemHeader.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // A pending rebind in the header counts as pending for the whole screen.
    if (itemHeader.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Any variable id is accepted with true and nothing is stored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The header gets the same lifecycle owner as this binding.
    itemHeader.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Only the header has work to run; this binding's part is clearing its own flags first.
    executeBindingsOn(itemHeader);
  }
}
