/*
 * Gives typed, final access to the raised-hands list and its empty-state hint. The concrete
 * subclass finds both in the inflated tree and passes them, list first, to the protected
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for fragment_raise_hands, the raised-hands list of the conference manager
 * (RaiseHandsFragment): the list and the hint shown while no hand is raised.
 */
public abstract class ManageConferenceRaiseHandsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView manageConferenceRaiseHandsRv;

  @NonNull
  public final TextView noRaiseHandsHint;

  /**
   * The subclass here passes 0 for _localFieldCount, as the layout observes no data fields.
   */
  protected ManageConferenceRaiseHandsBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
      , @NonNull RecyclerView manageConferenceRaiseHandsRv
      , @NonNull TextView noRaiseHandsHint
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.manageConferenceRaiseHandsRv = manageConferenceRaiseHandsRv;
    this.noRaiseHandsHint = noRaiseHandsHint;
  }
}
