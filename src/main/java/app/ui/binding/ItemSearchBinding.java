/*
 * Gives direct access to the eight views of one search result card. They are found once at
 * construction through the id-to-slot map, with the card itself as the root in slot 0. There are
 * no variables or expressions, so the dirty flag is only set by invalidateAll and cleared by
 * executeBindings.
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
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import mobile.app.sunrise.cloudpbx.R;

/**
 * Binding for item_search, one search result card (ResultViewHolder reads the same views by id):
 * the card, the icon area with icon and BLF state, title, subtitle, action icon and the voice-call
 * area shown when the card opens. The root card is slot 0, the id-mapped views take slots 1 to 7.
 */
public class ItemSearchBinding extends ViewDataBinding {

  /**
   * Each slot value matches the index read in the private constructor. For example,
   * item_default_element_blf_icon is slot 3 and is read as itemDefaultElementBlfIcon.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.item_default_two_layer_icon_container, 1);
    sViewsWithIds.put(R.id.item_default_element_icon, 2);
    sViewsWithIds.put(R.id.item_default_element_blf_icon, 3);
    sViewsWithIds.put(R.id.item_default_element_title, 4);
    sViewsWithIds.put(R.id.item_default_element_subtitle, 5);
    sViewsWithIds.put(R.id.item_default_element_action_icon, 6);
    sViewsWithIds.put(R.id.item_default_two_layer_icon_container_child_voice_call, 7);
  }

  /**
   * The root card, slot 0. There is no separate mboundView0 field here, so this field is the root.
   */
  @NonNull
  public final MaterialCardView itemDefaultCardContainer;

  @NonNull
  public final ConstraintLayout itemDefaultTwoLayerIconContainer;

  @NonNull
  public final ImageView itemDefaultElementIcon;

  @NonNull
  public final ImageView itemDefaultElementBlfIcon;

  @NonNull
  public final TextView itemDefaultElementTitle;

  @NonNull
  public final TextView itemDefaultElementSubtitle;

  @NonNull
  public final ImageView itemDefaultElementActionIcon;

  @NonNull
  public final ConstraintLayout itemDefaultTwoLayerIconContainerChildVoiceCall;

  // runtime
  public long mDirtyFlags = -1L;

  public ItemSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: the root at 0 and the ids at 1 to 7. The null is there because the layout has
    // no includes.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private ItemSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.itemDefaultCardContainer = (MaterialCardView) bindings[0];
    this.itemDefaultTwoLayerIconContainer = (ConstraintLayout) bindings[1];
    this.itemDefaultElementIcon = (ImageView) bindings[2];
    this.itemDefaultElementBlfIcon = (ImageView) bindings[3];
    this.itemDefaultElementTitle = (TextView) bindings[4];
    this.itemDefaultElementSubtitle = (TextView) bindings[5];
    this.itemDefaultElementActionIcon = (ImageView) bindings[6];
    this.itemDefaultTwoLayerIconContainerChildVoiceCall = (ConstraintLayout) bindings[7];
    // Clears the root card's tag once mapping is done. setRootTag then stores this binding on the
    // root.
    this.itemDefaultCardContainer.setTag(null);
    setRootTag(root);
    // Sets the dirty bit to 1 and schedules a pass. Only executeBindings sets it back to 0.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * Reads the flag under the same lock that invalidateAll and executeBindings hold when they write
   * it.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Accepts any id and returns true without storing anything.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variables.
    return true;
  }

  /**
   * Always false, since nothing is observed and no change can request a rebind.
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
