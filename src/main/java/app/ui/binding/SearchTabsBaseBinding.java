/*
 * Base binding for the search tabs screen. It receives the root and seven other views, among them
 * the tab layout, view pager and search view, but keeps only the root ConstraintLayout as a public
 * final field; the others are not stored here.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class SearchTabsBaseBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout root;

    public SearchTabsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout root, View divider, ConstraintLayout fragmentSearchTabLayoutContainer, View offlineError, TabLayout searchFragmentTabLayout, ViewPager searchViewPager, SearchView settingsCallforwardingPhonenumberSearch, ConstraintLayout settingsCallforwardingPhonenumbersSearchPlate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
    }
}
