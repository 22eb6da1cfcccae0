/*
 * Keeps eight views of the call-through settings screen as public final fields for a data binding
 * subclass. The subclass passes fourteen views from its inflated layout. The constructor stores
 * eight of them, several under names that differ from their parameters. It ignores divider, error,
 * the container status, the error label, the info text and the busy status text.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CallThroughBaseBinding extends ViewDataBinding {
    @NonNull
    public final SwitchCompat switchCallThroughAutomatic;
    @NonNull
    public final TextView settingsCallThroughErrorRetry;
    @NonNull
    public final TextView settingsCallThroughInfoCountry;
    @NonNull
    public final TextView settingsCallThroughInfoNumber;
    @NonNull
    public final FrameLayout settingsCallThroughLoading;
    @NonNull
    public final View offlineError;
    @NonNull
    public final RecyclerView settingsCallThroughAlwaysRv;
    @NonNull
    public final ConstraintLayout settingsCallThroughError;

    /**
     * Parameter names do not all match the fields. settingsCallTroughAlwaysRv becomes
     * settingsCallThroughAlwaysRv, errorRetryButton becomes settingsCallThroughErrorRetry, and
     * infoCountry and infoNumber gain the settingsCallThrough prefix. loadingView becomes
     * settingsCallThroughLoading and switchAutomatic becomes switchCallThroughAutomatic.
     */
    public CallThroughBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider, View error, View offlineError, RecyclerView settingsCallTroughAlwaysRv, RelativeLayout settingsCallForwardingContainerStatus, ConstraintLayout settingsCallTroughError, TextView settingsCallForwardingErrorLbl, TextView errorRetryButton, TextView settingsCallThroughInfo, TextView infoCountry, TextView infoNumber, FrameLayout loadingView, TextView settingsCallForwardingStatusBusy, SwitchCompat switchAutomatic) {
        super(_bindingComponent, _root, _localFieldCount);
        this.offlineError = offlineError;
        this.settingsCallThroughAlwaysRv = settingsCallTroughAlwaysRv;
        this.settingsCallThroughError = settingsCallTroughError;
        this.settingsCallThroughErrorRetry = errorRetryButton;
        this.settingsCallThroughInfoCountry = infoCountry;
        this.settingsCallThroughInfoNumber = infoNumber;
        this.settingsCallThroughLoading = loadingView;
        this.switchCallThroughAutomatic = switchAutomatic;
    }
}
