package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Binding for the voicemail list screen. It holds the list, the offline banner and the empty,
 * error, loading and refresh views, so callers can toggle between states.
 */
public abstract class VoicemailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView voicemailList;

  @NonNull
  public final View offlineBanner;

  @NonNull
  public final ConstraintLayout emptyContainer;

  @NonNull
  public final ConstraintLayout errorContainer;

  @NonNull
  public final TextView errorRetryButton;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  public VoicemailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView fragmentVoicemailRv, View offlineBanner, ConstraintLayout voicemailEmpty,
      TextView voicemailEmptyLbl, ConstraintLayout voicemailError, TextView voicemailErrorLbl,
      TextView voicemailErrorRetry, FrameLayout voicemailLoading,
      SwipeRefreshLayout voicemailRefreshlayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.voicemailList = fragmentVoicemailRv;
    this.offlineBanner = offlineBanner;
    this.emptyContainer = voicemailEmpty;
    this.errorContainer = voicemailError;
    // The retry control is the error retry TextView; the two label views are accepted but not
    // kept.
    this.errorRetryButton = voicemailErrorRetry;
    this.loadingContainer = voicemailLoading;
    this.refreshLayout = voicemailRefreshlayout;
  }
}
