/*
 * Base binding for the search fragment layout; it receives eight views and keeps three: the search
 * history container, its list and the tab layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class SearchFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout fragmentSearchHistory;

  @NonNull
  public final RecyclerView fragmentSearchHistoryListRv;

  @NonNull
  public final TabLayout searchFragmentTabLayout;

  public SearchFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ConstraintLayout fragmentSearchHistory, TextView fragmentSearchHistoryHeader,
      RecyclerView fragmentSearchHistoryListRv, ConstraintLayout fragmentSearchTabLayoutContainer,
      View offlineError, TabLayout searchFragmentTabLayout, ViewPager searchViewPager) {
    // The remaining views, including the view pager and the offline error view, are taken but not
    // stored, so this binding has no field for them.
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentSearchHistory = fragmentSearchHistory;
    this.fragmentSearchHistoryListRv = fragmentSearchHistoryListRv;
    this.searchFragmentTabLayout = searchFragmentTabLayout;
  }
}
