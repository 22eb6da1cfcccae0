/*
 * Declares the redirected-item handle: of four views passed in order, only the root container is
 * kept as a field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemRedirectedBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    /**
     * The three TextViews hold positions only, and container must stay last.
     */
    public ItemRedirectedBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull  TextView itemRedirectedHeader,
        @NonNull  TextView itemRedirectedSubtitle, @NonNull  TextView itemRedirectedTitle,
        @NonNull  ConstraintLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
    }
}
