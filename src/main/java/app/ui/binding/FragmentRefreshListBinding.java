/*
 * Declares view handles for a list screen with a header, a loading container and swipe-to-refresh
 * around a RecyclerView. The constructor takes nine views in a fixed order, forwards the
 * component, root and field count to ViewDataBinding, and keeps seven as public final fields. The
 * error label and title are not stored.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class FragmentRefreshListBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ConstraintLayout headerContainer;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView fragmentRefreshListFullViewLineHeaderLabel;

    @NonNull
    public final FrameLayout loadingContainer;

    @NonNull
    public final View separator;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * View parameters are matched by position, so the order must stay fixed even for the two that
     * are not kept.
     */
    public FragmentRefreshListBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull  ConstraintLayout container,
        @NonNull  TextView fragmentRefreshListFullViewLineErrorLabel,
        @NonNull  ConstraintLayout headerContainer, @NonNull  TextView title,
        @NonNull  TextView fragmentRefreshListFullViewLineHeaderLabel,
        @NonNull  FrameLayout loadingContainer, @NonNull  SwipeRefreshLayout swipeRefresh,
        @NonNull  RecyclerView recyclerView, @NonNull  View separator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.headerContainer = headerContainer;
        this.recyclerView = recyclerView;
        this.fragmentRefreshListFullViewLineHeaderLabel = fragmentRefreshListFullViewLineHeaderLabel;
        this.loadingContainer = loadingContainer;
        this.separator = separator;
        this.swipeRefresh = swipeRefresh;
    }
}
