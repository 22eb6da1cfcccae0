/*
 * Holds twelve views of the single search screen as public final fields for a data binding
 * subclass. The subclass passes twenty views in parameter order. The constructor keeps the two
 * search views, the back buttons, the history container and list, the root, the search plate, the
 * offline error, the tab layout, the view pager and the floating action button. It does not store
 * the error, error label, history header, loading frame, no-result views, retry text or tab layout
 * container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public abstract class SingleSearchBaseBinding extends ViewDataBinding {
    @NonNull
    public final FloatingActionButton fabSearch;
    @NonNull
    public final ImageView fragmentSearchSingleBackbtn;
    @NonNull
    public final ImageView fragmentSearchSingleExtendedBackbtn;
    /**
     * Typed as the framework android.widget.SearchView, the class this file imports, so a subclass
     * must pass that type.
     */
    @NonNull
    public final SearchView fragmentSearchSingleExtendedSearch;
    @NonNull
    public final ConstraintLayout fragmentSearchSingleHistory;
    @NonNull
    public final RecyclerView fragmentSearchSingleHistoryListRv;
    /**
     * Root of the screen; SingleSearchBinding passes its slot 0 here.
     */
    @NonNull
    public final ConstraintLayout fragmentSearchSingleRoot;
    @NonNull
    public final SearchView fragmentSearchSingleSearch;
    @NonNull
    public final ConstraintLayout fragmentSearchSingleSearchPlate;
    @NonNull
    public final View offlineError;
    @NonNull
    public final TabLayout searchSingleFragmentTabLayout;
    @NonNull
    public final ViewPager searchSingleViewPager;

    /**
     * Each kept field is assigned exactly once from the parameter of the same name. Eight of the
     * twenty view parameters, such as fragmentSearchSingleError and fragmentSearchSingleLoading,
     * are read by no code here.
     */
    public SingleSearchBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, FloatingActionButton fabSearch, ImageView fragmentSearchSingleBackbtn, ConstraintLayout fragmentSearchSingleError, TextView fragmentSearchSingleErrorLbl, ImageView fragmentSearchSingleExtendedBackbtn, SearchView fragmentSearchSingleExtendedSearch, ConstraintLayout fragmentSearchSingleHistory, TextView fragmentSearchSingleHistoryHeader, RecyclerView fragmentSearchSingleHistoryListRv, FrameLayout fragmentSearchSingleLoading, ConstraintLayout fragmentSearchSingleNoResult, TextView fragmentSearchSingleNoResultLbl, ConstraintLayout fragmentSearchSingleRoot, TextView fragmentSearchSingleRetry, SearchView fragmentSearchSingleSearch, ConstraintLayout fragmentSearchSingleSearchPlate, ConstraintLayout fragmentSearchSingleTabLayoutContainer, View offlineError, TabLayout searchSingleFragmentTabLayout, ViewPager searchSingleViewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fabSearch = fabSearch;
        this.fragmentSearchSingleBackbtn = fragmentSearchSingleBackbtn;
        this.fragmentSearchSingleExtendedBackbtn = fragmentSearchSingleExtendedBackbtn;
        this.fragmentSearchSingleExtendedSearch = fragmentSearchSingleExtendedSearch;
        this.fragmentSearchSingleHistory = fragmentSearchSingleHistory;
        this.fragmentSearchSingleHistoryListRv = fragmentSearchSingleHistoryListRv;
        this.fragmentSearchSingleRoot = fragmentSearchSingleRoot;
        this.fragmentSearchSingleSearch = fragmentSearchSingleSearch;
        this.fragmentSearchSingleSearchPlate = fragmentSearchSingleSearchPlate;
        this.offlineError = offlineError;
        this.searchSingleFragmentTabLayout = searchSingleFragmentTabLayout;
        this.searchSingleViewPager = searchSingleViewPager;
    }
}
