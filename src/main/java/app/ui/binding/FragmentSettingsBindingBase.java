package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for settings that keeps eight of its seventeen views.
 */
public abstract class FragmentSettingsBindingBase extends ViewDataBinding {
  public final ConstraintLayout root;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView emergencyText;

  public final TextView extensionText;

  public final TextView alwaysText;

  public final ConstraintLayout contentContainer;

  public final TextView actionText;

  /**
   * The order of the parameters fixes which view lands in which field, so a subclass must pass
   * them in this order.
   */
  public FragmentSettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, TextView titleText, ConstraintLayout loadingContainer,
      TextView subtitleText, ConstraintLayout recyclerContainer, View titleDivider,
      View subtitleDivider, View statusDivider, TextView emergencyText,
      ConstraintLayout alwaysContainer, TextView extensionText, TextView alwaysText,
      TextView statusLabel, ConstraintLayout contentContainer, TextView actionText,
      ImageView iconView, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.emergencyText = emergencyText;
    this.extensionText = extensionText;
    this.alwaysText = alwaysText;
    this.contentContainer = contentContainer;
    this.actionText = actionText;
  }
}
