/*
 * Supplies FragmentVideoBinding's views by finding them in the inflated tree and casting them into
 * its constructor, and runs the binding lifecycle for a layout with no expressions. sViewsWithIds
 * tells mapBindings which slot each id goes to, and the private constructor reads the slots back
 * in order. The dirty flag is set by invalidateAll in the constructor and cleared by the first
 * executeBindings. After that the binding stays clean unless invalidateAll is called again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.card.MaterialCardView;

import org.webrtc.SurfaceViewRenderer;

import mobile.app.sunrise.cloudpbx.R;

/**
 * Concrete binding for fragment_video_call: root in slot 0, the id-mapped views in slots 1 to 54.
 * No variables and no includes.
 */
public class FragmentVideoBindingImpl extends FragmentVideoBinding {

  /**
   * The key is a view resource id and the value is its slot in the bindings array. Only the values
   * matter, not the order of the puts. Each value must equal the index the private constructor
   * casts: fragment_video_video_local goes to 18, and bindings[18] is cast to SurfaceViewRenderer
   * as the eighteenth view argument.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragment_video_toolbar, 1);
    sViewsWithIds.put(R.id.fragment_video_call_toolbar_back, 2);
    sViewsWithIds.put(R.id.fragment_video_call_toolbar_speaker, 3);
    sViewsWithIds.put(R.id.fragment_video_call_toolbar_manage, 4);
    sViewsWithIds.put(R.id.fragment_video_call_toolbar_add, 5);
    sViewsWithIds.put(R.id.fragment_video_video_switch, 6);
    sViewsWithIds.put(R.id.fragment_video_container, 7);
    sViewsWithIds.put(R.id.fragment_video_video_card1, 8);
    sViewsWithIds.put(R.id.fragment_video_video1_container, 9);
    sViewsWithIds.put(R.id.fragment_video_video1, 10);
    sViewsWithIds.put(R.id.fragment_video_video1_container_progress_bar, 11);
    sViewsWithIds.put(R.id.fragment_video_video1_video_icon, 12);
    sViewsWithIds.put(R.id.fragment_video_video1_name, 13);
    sViewsWithIds.put(R.id.fragment_video_video1_raise_hand_icon, 14);
    sViewsWithIds.put(R.id.fragment_video_video_card2, 15);
    sViewsWithIds.put(R.id.fragment_video_video2_container, 16);
    sViewsWithIds.put(R.id.fragment_video_video2, 17);
    sViewsWithIds.put(R.id.fragment_video_video_local, 18);
    sViewsWithIds.put(R.id.fragment_video_video2_container_progress_bar, 19);
    sViewsWithIds.put(R.id.fragment_video_video2_video_icon, 20);
    sViewsWithIds.put(R.id.fragment_video_video2_name, 21);
    sViewsWithIds.put(R.id.fragment_video_video2_raise_hand_icon, 22);
    sViewsWithIds.put(R.id.fragment_video_container2, 23);
    sViewsWithIds.put(R.id.fragment_video_video_card3, 24);
    sViewsWithIds.put(R.id.fragment_video_video3_container, 25);
    sViewsWithIds.put(R.id.fragment_video_video3, 26);
    sViewsWithIds.put(R.id.fragment_video_video3_container_progress_bar, 27);
    sViewsWithIds.put(R.id.fragment_video_video3_video_icon, 28);
    sViewsWithIds.put(R.id.fragment_video_video3_name, 29);
    sViewsWithIds.put(R.id.fragment_video_video3_raise_hand_icon, 30);
    sViewsWithIds.put(R.id.fragment_video_video_card4, 31);
    sViewsWithIds.put(R.id.fragment_video_video4_container, 32);
    sViewsWithIds.put(R.id.fragment_video_video4, 33);
    sViewsWithIds.put(R.id.fragment_video_video4_container_progress_bar, 34);
    sViewsWithIds.put(R.id.fragment_video_video4_video_icon, 35);
    sViewsWithIds.put(R.id.fragment_video_video4_name, 36);
    sViewsWithIds.put(R.id.fragment_video_container_pin, 37);
    sViewsWithIds.put(R.id.fragment_video_pin_video_container, 38);
    sViewsWithIds.put(R.id.fragment_video_pin_video, 39);
    sViewsWithIds.put(R.id.fragment_video_pin_video_icon, 40);
    sViewsWithIds.put(R.id.fragment_video_pin_video_name, 41);
    sViewsWithIds.put(R.id.fragment_video_pin_raise_hand_icon, 42);
    sViewsWithIds.put(R.id.fragment_video_video_pin, 43);
    sViewsWithIds.put(R.id.fragment_video_buttons_container, 44);
    sViewsWithIds.put(R.id.fragment_video_buttonsmenu, 45);
    sViewsWithIds.put(R.id.fragment_video_call_callmenu_container_endcall, 46);
    sViewsWithIds.put(R.id.fragment_video_call_callmenu_btn_mutetoggle, 47);
    sViewsWithIds.put(R.id.fragment_video_call_callmenu_btn_videotoggle, 48);
    sViewsWithIds.put(R.id.fragment_video_call_callmenu_container_raisehand_toggle, 49);
    sViewsWithIds.put(R.id.fragment_video_call_callmenu_btn_raisehand_toggle, 50);
    sViewsWithIds.put(R.id.fragment_video_call_callmenu_container_more, 51);
    sViewsWithIds.put(R.id.fragment_video_call_callmenu_btn_more, 52);
    sViewsWithIds.put(R.id.fragment_video_participant_controls, 53);
    // The highest slot is 54, so the array is created with 55 entries: slots 1 to 54 plus the root
    // at 0.
    sViewsWithIds.put(R.id.fragment_video_video4_raise_hand_icon, 54);
  }

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  // runtime
  public long mDirtyFlags = -1L;

  /**
   * The entry point for inflation. It maps the tree once, then hands the filled array to the
   * private constructor.
   */
  public FragmentVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 55 slots, and null because the layout has no includes.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 55, null, sViewsWithIds));
  }

  /**
   * Each cast must match the view's class in the layout. Casts run while the arguments are
   * evaluated, so a mismatch throws before any field is set.
   */
  private FragmentVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 because the layout has no observable variables, so ViewDataBinding tracks no local field
    // listeners.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        , (ImageView) bindings[4]
        , (ImageView) bindings[5]
        , (ImageView) bindings[6]
        , (ConstraintLayout) bindings[7]
        , (MaterialCardView) bindings[8]
        , (ConstraintLayout) bindings[9]
        , (SurfaceViewRenderer) bindings[10]
        , (ProgressBar) bindings[11]
        , (ImageView) bindings[12]
        , (TextView) bindings[13]
        , (ImageView) bindings[14]
        , (MaterialCardView) bindings[15]
        , (ConstraintLayout) bindings[16]
        , (SurfaceViewRenderer) bindings[17]
        , (SurfaceViewRenderer) bindings[18]
        , (ProgressBar) bindings[19]
        , (ImageView) bindings[20]
        , (TextView) bindings[21]
        , (ImageView) bindings[22]
        , (ConstraintLayout) bindings[23]
        , (MaterialCardView) bindings[24]
        , (ConstraintLayout) bindings[25]
        , (SurfaceViewRenderer) bindings[26]
        , (ProgressBar) bindings[27]
        , (ImageView) bindings[28]
        , (TextView) bindings[29]
        , (ImageView) bindings[30]
        , (MaterialCardView) bindings[31]
        , (ConstraintLayout) bindings[32]
        , (SurfaceViewRenderer) bindings[33]
        , (ProgressBar) bindings[34]
        , (ImageView) bindings[35]
        , (TextView) bindings[36]
        , (ConstraintLayout) bindings[37]
        , (ConstraintLayout) bindings[38]
        , (SurfaceViewRenderer) bindings[39]
        , (ImageView) bindings[40]
        , (TextView) bindings[41]
        , (ImageView) bindings[42]
        , (ImageView) bindings[43]
        , (ConstraintLayout) bindings[44]
        , (ConstraintLayout) bindings[45]
        , (ConstraintLayout) bindings[46]
        , (ImageView) bindings[47]
        , (ImageView) bindings[48]
        , (ConstraintLayout) bindings[49]
        , (ImageView) bindings[50]
        , (ConstraintLayout) bindings[51]
        , (ImageView) bindings[52]
        , (ConstraintLayout) bindings[53]
        , (ImageView) bindings[54]
        );
    // Slot 0 is the root, the same object the base class stored as fragmentVideoContainerOuter.
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Once mapping is done the root's tag is cleared. setRootTag on the next line then stores this
    // binding on the root, so it can be looked up again from the view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs last, after every field is set, so the rebind it schedules sees a complete binding.
    invalidateAll();
  }

  /**
   * Sets the single dirty bit under the lock, then asks ViewDataBinding to schedule a pass that
   * ends in executeBindings. requestRebind is called outside the lock.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  /**
   * True from construction or any invalidateAll until the next executeBindings, because only those
   * write mDirtyFlags after construction.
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
   * Ignores both arguments and returns true for any id.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variables.
    return true;
  }

  /**
   * No fields are observed, so a change notification never marks this binding dirty.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * The reset holds the same lock as invalidateAll and hasPendingBindings. An invalidate that
   * races with it either lands before the reset or sets the bit again after it.
   */
  @Override
  public void executeBindings() {
    synchronized(this) {
      // No expressions: the pass only clears the dirty state.
      mDirtyFlags = 0;
    }
  }
}
