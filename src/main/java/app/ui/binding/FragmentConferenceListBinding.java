/*
 * Declares view handles for the conference list screen, with a header, a list and a footer. The
 * constructor receives fourteen views in a fixed order, passes the component, root and field count
 * on to ViewDataBinding, and keeps seven of them as public final fields. The header and footer
 * action views, icons, divider and second title are accepted only to keep their positions.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentConferenceListBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ConstraintLayout headerContainer;

    @NonNull
    public final ConstraintLayout footerContainer;

    @NonNull
    public final TextView fragmentConferenceTabFullViewLineHeaderTitle;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Kept as a plain View, so text-specific calls need a cast.
     */
    public final View fragmentConferenceListFullViewLineLoadingLabel;
    /**
     * Taken from the parameter named fragmentConferenceListFullViewLineFooterLabel, the twelfth
     * view argument. The TextView just before it in the list is not stored.
     */
    public final TextView fragmentConferenceListFullViewLineFooterLabel;
    /**
     * Callers pass views positionally, so the order of the parameters after _localFieldCount must
     * not change, and unused parameters must stay in place.
     */
    public FragmentConferenceListBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull  TextView fragmentConferenceTabFullViewLineHeaderActionText,
        @NonNull  ImageView fragmentConferenceTabFullViewLineHeaderIcon, @NonNull ConstraintLayout container,
        @NonNull  View fragmentConferenceFullViewLineHeaderDivider,
        @NonNull View fragmentConferenceListFullViewLineLoadingLabel,
        @NonNull  ConstraintLayout headerContainer,
        @NonNull  TextView fragmentConferenceTabFullViewLineHeaderTitle,
        @NonNull  ImageView fragmentConferenceTabFullViewLineHeaderSubtitle,
        @NonNull TextView fragmentConferenceTabFullViewLineHeaderTitleTwoLayer,
        @NonNull  RecyclerView recyclerView,
        @NonNull TextView fragmentConferenceListFullViewLineFooterLebel,
        @NonNull TextView fragmentConferenceListFullViewLineFooterLabel,
        @NonNull  ConstraintLayout footerContainer,
        @NonNull  TextView fragmentConferenceListFullViewLineFooterAction) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerContainer = headerContainer;
        this.fragmentConferenceTabFullViewLineHeaderTitle = fragmentConferenceTabFullViewLineHeaderTitle;
        this.recyclerView = recyclerView;
        this.fragmentConferenceListFullViewLineLoadingLabel = fragmentConferenceListFullViewLineLoadingLabel;
        this.fragmentConferenceListFullViewLineFooterLabel = fragmentConferenceListFullViewLineFooterLabel;
        this.container = container;
        this.footerContainer = footerContainer;
    }
}
