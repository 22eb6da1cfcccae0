/*
 * Declares handles for the settings call-with screen: a list, a loading frame, an error container
 * and an offline error view. The constructor takes six views and keeps four of them. The error
 * label and retry text are passed along positionally but not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentSettingsCallWithBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout fragmentSettingsCallWithError;

    @NonNull
    public final FrameLayout fragmentSettingsCallWithLoading;

    @NonNull
    public final RecyclerView fragmentSettingsCallWithRv;

    /**
     * Filled from the last constructor parameter, named divider. In
     * FragmentSettingsCallWithBindingImpl that argument is slot 1, mapped from offline_error.
     */
    @NonNull
    public final View offlineError;
    /**
     * The order is fixed, because subclasses pass views by position.
     */
    public FragmentSettingsCallWithBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull  ConstraintLayout fragmentSettingsCallWithError,
        @NonNull  TextView fragmentSettingsCallWithErrorLbl,
        @NonNull  FrameLayout fragmentSettingsCallWithLoading,
        @NonNull  TextView fragmentSettingsCallWithRetry,
        @NonNull  RecyclerView fragmentSettingsCallWithRv,
        @NonNull  View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentSettingsCallWithError = fragmentSettingsCallWithError;
        this.fragmentSettingsCallWithLoading = fragmentSettingsCallWithLoading;
        this.fragmentSettingsCallWithRv = fragmentSettingsCallWithRv;
        this.offlineError = divider;
    }
}
