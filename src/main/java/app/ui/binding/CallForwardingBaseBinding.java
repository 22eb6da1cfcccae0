/*
 * Keeps nine views of the call forwarding screen as public final fields for a data binding
 * subclass. The subclass passes twenty-two views in parameter order. The constructor stores nine
 * of them, and the rest, such as divider, errorRoot, infoTitle and statusIcon, are accepted but
 * kept nowhere in this class. The binding component, root view and local field count go to
 * ViewDataBinding unchanged.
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

public abstract class CallForwardingBaseBinding extends ViewDataBinding {
    @NonNull
    public final SwitchCompat automaticSwitch;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView errorCallForwardingAlwaysRetry;
    @NonNull
    public final ImageView errorIcon;
    @NonNull
    public final TextView infoNumber;
    @NonNull
    public final ConstraintLayout listLayout;
    @NonNull
    public final FrameLayout loadingView;
    @NonNull
    public final RecyclerView settingsCallforwardingBusyRv;
    /**
     * Set from the settingsCallforwardingInfoTitle parameter, not from a parameter of its own
     * name; infoTitle, the parameter just before that one, is not stored.
     */
    @NonNull
    public final TextView settingsCallforwardingStatusBusy;

    public CallForwardingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider, View error, TextView errorCallForwardingAlwaysLbl, TextView errorCallForwardingAlwaysRv, TextView errorCallForwardingAlwaysRetry, ImageView errorIcon, TextView errorRetryButton, RelativeLayout errorRoot, ConstraintLayout loadingContainer, RelativeLayout root, ImageView infoIcon, ConstraintLayout contentLayout, TextView infoCountry, TextView infoNumber, FrameLayout loadingView, RecyclerView settingsCallforwardingBusyRv, ConstraintLayout listLayout, TextView infoTitle, TextView settingsCallforwardingInfoTitle, SwitchCompat switchAutomatic, ImageView statusIcon, View loadingLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorCallForwardingAlwaysRetry = errorCallForwardingAlwaysRetry;
        this.errorIcon = errorIcon;
        this.contentLayout = contentLayout;
        this.infoNumber = infoNumber;
        this.loadingView = loadingView;
        this.settingsCallforwardingBusyRv = settingsCallforwardingBusyRv;
        this.listLayout = listLayout;
        this.settingsCallforwardingStatusBusy = settingsCallforwardingInfoTitle;
        this.automaticSwitch = switchAutomatic;
    }
}
