/*
 * Declares the base binding for the call-forwarding settings screen. The constructor receives
 * every view of the layout along with the binding component, root and local field count. It hands
 * only the last three to ViewDataBinding and keeps seven of the views as public final fields. A
 * subclass decides which inflated view fills each parameter, so what each field holds depends on
 * the argument order that subclass uses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CallForwardingSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout errorContainer;

  @NonNull
  public final TextView errorRetryButton;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final ConstraintLayout noResultContainer;

  @NonNull
  public final RecyclerView alwaysRecycler;

  @NonNull
  public final TextView statusAlwaysLabel;

  @NonNull
  public final SwitchCompat switchNumberAlways;

  public CallForwardingSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, TextView settingCallforwardingAlwaysLbl,
      TextView settingCallforwardingNoAnswerRvTitle, ConstraintLayout settingsCallforwardingAlwaysError,
      TextView settingsCallforwardingAlwaysErrorLbl, TextView settingsCallforwardingAlwaysErrorRetry,
      FrameLayout settingsCallforwardingAlwaysLoading,
      ConstraintLayout settingsCallforwardingAlwaysNoResult,
      TextView settingsCallforwardingAlwaysNoResultLbl, RecyclerView settingsCallforwardingAlwaysRv,
      RelativeLayout settingsCallforwardingContainerStatus,
      RelativeLayout settingsCallforwardingContainerText, ImageView settingsCallforwardingInfo,
      TextView settingsCallforwardingStatusAlways, SwitchCompat settingsCallforwardingSwitchNumberAlways,
      View statusDivider) {
    // ViewDataBinding gets only the component, root and field count; all view references live in
    // this class's fields.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field takes one view parameter under a shorter name, e.g. errorContainer holds
    // settingsCallforwardingAlwaysError and errorRetryButton holds
    // settingsCallforwardingAlwaysErrorRetry; the other parameters, such as divider and
    // statusDivider, are not stored.
    this.errorContainer = settingsCallforwardingAlwaysError;
    this.errorRetryButton = settingsCallforwardingAlwaysErrorRetry;
    this.loadingContainer = settingsCallforwardingAlwaysLoading;
    this.noResultContainer = settingsCallforwardingAlwaysNoResult;
    this.alwaysRecycler = settingsCallforwardingAlwaysRv;
    this.statusAlwaysLabel = settingsCallforwardingStatusAlways;
    this.switchNumberAlways = settingsCallforwardingSwitchNumberAlways;
  }
}
