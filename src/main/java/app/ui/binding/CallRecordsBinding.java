/*
 * Declares the six views of the call-records layout as final, non-null fields that code reads by
 * name. A concrete subclass looks the views up and passes them to the protected constructor, which
 * stores them once, so the fields never change after construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;

/**
 * Binding for fragment_call_records, the call-records tab of the history screen. Its fragment
 * (CallRecordsFragment) is not in the tree yet; the fields are the ones its helpers in
 * app/factories/history/callrecord read: the filter text, the filter button and the empty state, and
 * the list with its pull-to-refresh and loading views that the fragment fills.
 */
public abstract class CallRecordsBinding extends ViewDataBinding {
  @NonNull
  public final TextView fragmentCallRecordsFiltertext;

  @NonNull
  public final ImageView filterButton;

  @NonNull
  public final ConstraintLayout callRecordsEmpty;

  @NonNull
  public final SwipeRefreshLayout callRecordsRefreshlayout;

  @NonNull
  public final RecyclerView fragmentCallRecordsRv;

  @NonNull
  public final FrameLayout callRecordsLoading;

  /**
   * The subclass passes the views in this order; each has a distinct type, so a swapped argument
   * fails to compile.
   */
  protected CallRecordsBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
      , @NonNull TextView fragmentCallRecordsFiltertext
      , @NonNull ImageView filterButton
      , @NonNull ConstraintLayout callRecordsEmpty
      , @NonNull SwipeRefreshLayout callRecordsRefreshlayout
      , @NonNull RecyclerView fragmentCallRecordsRv
      , @NonNull FrameLayout callRecordsLoading
      ) {
    // _localFieldCount goes to ViewDataBinding unchanged as the number of observable fields it
    // tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentCallRecordsFiltertext = fragmentCallRecordsFiltertext;
    this.filterButton = filterButton;
    this.callRecordsEmpty = callRecordsEmpty;
    this.callRecordsRefreshlayout = callRecordsRefreshlayout;
    this.fragmentCallRecordsRv = fragmentCallRecordsRv;
    this.callRecordsLoading = callRecordsLoading;
  }
}
