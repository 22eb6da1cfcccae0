/*
 * Binds the conference-list layout to FragmentRefreshListBinding and also exposes seven of its
 * views under their own field names. The public constructor has mapBindings fill a ten-slot array,
 * the root plus nine id-mapped views. The private constructor passes nine of these to the parent
 * in the parent's parameter order, then casts the same slots again into this class's fields. The
 * dirty flag, set by invalidateAll and cleared by executeBindings, is the only state that changes
 * afterwards.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import mobile.app.sunrise.cloudpbx.R;

/**
 * Binding for fragment_conferences, the conference list of the home screen. ConferencesFragment
 * holds it as FragmentRefreshListBinding; the fields declared here are the names the fragment
 * reads (fragmentConferencesRv, offlineBanner, conferencesRefreshlayout, conferencesLoading,
 * conferencesError, conferencesEmpty, headerLabel). header_label is the retry label of the error
 * state. Root in slot 0, the id-mapped views in slots 1 to 9.
 */
public class FragmentConferencesBinding extends FragmentRefreshListBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.offline_banner, 1);
    sViewsWithIds.put(R.id.conferences_refreshlayout, 2);
    sViewsWithIds.put(R.id.fragment_conferences_rv, 3);
    sViewsWithIds.put(R.id.conferences_loading, 4);
    sViewsWithIds.put(R.id.conferences_error, 5);
    sViewsWithIds.put(R.id.conferences_error_lbl, 6);
    sViewsWithIds.put(R.id.header_label, 7);
    sViewsWithIds.put(R.id.conferences_empty, 8);
    sViewsWithIds.put(R.id.conferences_empty_lbl, 9);
  }

  // The views under the names ConferencesFragment reads.
  @NonNull
  public final RecyclerView fragmentConferencesRv;

  @NonNull
  public final View offlineBanner;

  @NonNull
  public final SwipeRefreshLayout conferencesRefreshlayout;

  @NonNull
  public final FrameLayout conferencesLoading;

  @NonNull
  public final ConstraintLayout conferencesError;

  @NonNull
  public final ConstraintLayout conferencesEmpty;

  @NonNull
  public final TextView headerLabel;

  // runtime
  public long mDirtyFlags = -1L;

  public FragmentConferencesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 is one more than the highest slot, 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private FragmentConferencesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // These arguments follow the parent's order, not the slot order: root, error label, error
    // layout, empty label, header label, loading, refresh layout, list, offline banner.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[6]
        , (ConstraintLayout) bindings[5]
        , (TextView) bindings[9]
        , (TextView) bindings[7]
        , (FrameLayout) bindings[4]
        , (SwipeRefreshLayout) bindings[2]
        , (RecyclerView) bindings[3]
        , (View) bindings[1]
        );
    // These casts take the same slots given to the parent, so both hold the same view objects.
    this.fragmentConferencesRv = (RecyclerView) bindings[3];
    this.offlineBanner = (View) bindings[1];
    this.conferencesRefreshlayout = (SwipeRefreshLayout) bindings[2];
    this.conferencesLoading = (FrameLayout) bindings[4];
    this.conferencesError = (ConstraintLayout) bindings[5];
    // Slot 8, the empty layout, is kept only here; the parent gets slot 9, the empty label,
    // instead.
    this.conferencesEmpty = (ConstraintLayout) bindings[8];
    this.headerLabel = (TextView) bindings[7];
    // container is a field of the parent; its tag is cleared before setRootTag stores this binding
    // on the root.
    this.container.setTag(null);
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
    // There are no observed fields, so a change never triggers a rebind.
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
