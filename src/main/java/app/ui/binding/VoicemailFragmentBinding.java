/*
 * Base binding for the voicemail list screen that exposes the list, offline banner, empty, error
 * and loading views, the error labels and the refresh layout as public fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class VoicemailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView fragmentVoicemailRv;

  @NonNull
  public final View offlineBanner;

  @NonNull
  public final ConstraintLayout voicemailEmpty;

  @NonNull
  public final TextView voicemailEmptyLbl;

  @NonNull
  public final ConstraintLayout voicemailError;

  @NonNull
  public final TextView voicemailErrorLbl;

  @NonNull
  public final TextView voicemailErrorRetry;

  @NonNull
  public final FrameLayout voicemailLoading;

  @NonNull
  public final SwipeRefreshLayout voicemailRefreshlayout;

  public VoicemailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView fragmentVoicemailRv, View offlineBanner, ConstraintLayout voicemailEmpty,
      TextView voicemailEmptyLbl, ConstraintLayout voicemailError, TextView voicemailErrorLbl,
      TextView voicemailErrorRetry, FrameLayout voicemailLoading,
      SwipeRefreshLayout voicemailRefreshlayout) {
    // No view is dropped or renamed: each of the nine parameters is stored in the field of the
    // same name.
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentVoicemailRv = fragmentVoicemailRv;
    this.offlineBanner = offlineBanner;
    this.voicemailEmpty = voicemailEmpty;
    this.voicemailEmptyLbl = voicemailEmptyLbl;
    this.voicemailError = voicemailError;
    this.voicemailErrorLbl = voicemailErrorLbl;
    this.voicemailErrorRetry = voicemailErrorRetry;
    this.voicemailLoading = voicemailLoading;
    this.voicemailRefreshlayout = voicemailRefreshlayout;
  }
}
