/*
 * Exposes two handles for the conference search screen: the container, which the subclass fills
 * with the root, and the phone-number SearchView. The constructor takes seven views in a fixed
 * order and keeps only these two after handing the component, root and field count to
 * ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class FragmentConferenceSearchBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final SearchView fragmentConferenceSearchPhonenumberSearch;
    /**
     * The view parameters are positional. The divider, offline error, search plate, tab container
     * and ViewPager are accepted only to keep the order that subclasses rely on.
     */
    public FragmentConferenceSearchBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull  View divider, @NonNull  View fragmentConferenceOfflineError,
        @NonNull  ConstraintLayout container, @NonNull  SearchView fragmentConferenceSearchPhonenumberSearch,
        @NonNull  ConstraintLayout fragmentConferenceSearchPlate,
        @NonNull  ConstraintLayout fragmentConferenceSearchTabLayoutContainer,
        @NonNull  ViewPager fragmentConferenceSearchViewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.fragmentConferenceSearchPhonenumberSearch = fragmentConferenceSearchPhonenumberSearch;
    }
}
