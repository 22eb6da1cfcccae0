/*
 * Builds the call-history element binding from an inflated card layout with no variables or
 * observed fields. mapBindings fills a 20-slot array: the card itself lands in slot 0 as the root,
 * and the ids in sViewsWithIds land in slots 1 to 19. The private constructor casts those slots
 * into the base constructor's order. The remaining methods only track whether a rebind is pending;
 * executeBindings applies nothing to the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import mobile.app.sunrise.cloudpbx.R;

public class CallHistoryElementBindingImpl extends CallHistoryElementBinding  {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slot numbers here must agree with the indices cast in the private constructor; e.g. the
    // title id goes to slot 7, which is passed as itemCallhistoryElementTitle. Adding a view also
    // means raising the count given to mapBindings, since 19 ids plus the root need 20 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.item_callhistory_list_element_two_layer, 1);
    sViewsWithIds.put(R.id.item_callhistory_two_layer_icon_container, 2);
    sViewsWithIds.put(R.id.item_callhistory_element_container, 3);
    sViewsWithIds.put(R.id.item_callhistory_element_icon, 4);
    sViewsWithIds.put(R.id.item_callhistory_element_cb, 5);
    sViewsWithIds.put(R.id.item_callhistory_element_blf_icon, 6);
    sViewsWithIds.put(R.id.item_callhistory_element_title, 7);
    sViewsWithIds.put(R.id.item_callhistory_element_subtitle, 8);
    sViewsWithIds.put(R.id.item_callhistory_element_role, 9);
    sViewsWithIds.put(R.id.item_callhistory_element_action_icon, 10);
    sViewsWithIds.put(R.id.item_callhistory_element_expandable_card_container, 11);
    sViewsWithIds.put(R.id.item_callhistory_two_layer_icon_container_child_voice_call, 12);
    sViewsWithIds.put(R.id.item_callhistory_icon_child_voice_call, 13);
    sViewsWithIds.put(R.id.item_callhistory_title_child_voice_call_text_container, 14);
    sViewsWithIds.put(R.id.item_element_title_child_voice_call, 15);
    sViewsWithIds.put(R.id.item_callhistory_two_layer_icon_container_child_delete, 16);
    sViewsWithIds.put(R.id.item_callhistory_element_icon_child_delete, 17);
    sViewsWithIds.put(R.id.item_callhistory_element_title_child_delete_text_container, 18);
    sViewsWithIds.put(R.id.item_callhistory_element_title_child_delete, 19);
  }

  // runtime
  public long mDirtyFlags = -1L;

  public CallHistoryElementBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
  }
  private CallHistoryElementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0, the root, is cast to MaterialCardView, so the layout's top view must be a card or
    // this throws ClassCastException; that slot becomes the cardView field.
    super(bindingComponent, root, 0
        , (com.google.android.material.card.MaterialCardView) bindings[0], (android.widget.ImageView) bindings[10], (android.widget.ImageView) bindings[6]
        , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5], (android.widget.LinearLayout) bindings[3], (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
        , (android.widget.ImageView) bindings[4], (android.widget.ImageView) bindings[17], (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[19]
        , (android.widget.LinearLayout) bindings[18], (android.widget.ImageView) bindings[13], (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[14], (androidx.constraintlayout.widget.ConstraintLayout) bindings[2], (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12], (android.widget.TextView) bindings[15]
        );
    // initialize components
    this.cardView.setTag(null);
    setRootTag(root);
    // mDirtyFlags already starts at -1, so a rebind is pending even before this; the call sets the
    // flag to 0x1 and requests the rebind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any nonzero value means pending; 0x1 is the single bit this class uses.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Checked under the same lock used by invalidateAll and executeBindings.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Accepts any id and returns true without keeping the value; the class has no variable fields.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, because the local field count passed up is 0, so this always reports no
    // change.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Resetting the flags to 0 is the entire rebind, so hasPendingBindings is false until
      // invalidateAll runs again.
      mDirtyFlags = 0;
    }
  }
}
