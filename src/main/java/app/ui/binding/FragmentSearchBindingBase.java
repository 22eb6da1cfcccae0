/*
 * Abstract base for a search screen binding that keeps seven views in public fields: the error
 * text, the no-result and no-permission layouts, the refresh container, the swipe-refresh layout,
 * the result list and the loading view. Its constructor first passes the component, root view and
 * local field count to ViewDataBinding, as Java requires, then stores the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class FragmentSearchBindingBase extends ViewDataBinding {
  public final TextView resultError;

  public final ConstraintLayout noResult;

  public final ConstraintLayout noPermission;

  public final FrameLayout refreshContainer;

  public final SwipeRefreshLayout swipeRefresh;

  public final RecyclerView resultList;

  public final View loadingView;

  /**
   * Several parameters share a type, such as the three TextViews, so passing them out of order
   * still compiles but stores the wrong view.
   */
  public FragmentSearchBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView singleNoResultLabel, TextView resultError, ConstraintLayout noResult,
      TextView noPermissionText, ConstraintLayout noPermission, FrameLayout refreshContainer,
      SwipeRefreshLayout swipeRefresh, RecyclerView resultList, View loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resultError = resultError;
    this.noResult = noResult;
    this.noPermission = noPermission;
    this.refreshContainer = refreshContainer;
    this.swipeRefresh = swipeRefresh;
    this.resultList = resultList;
    this.loadingView = loadingView;
  }
}
