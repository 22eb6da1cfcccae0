/*
 * Base binding for a refreshable list layout; its constructor takes twelve views and stores six of
 * them as public fields, some under names that differ from their parameters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RecyclerRefreshBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout fragmentSearchNoResult;

  @NonNull
  public final ConstraintLayout fragmentSearchResultError;

  @NonNull
  public final TextView emptyLabel;

  @NonNull
  public final RecyclerView fragmentSearchRv;

  @NonNull
  public final SwipeRefreshLayout searchRefreshLayout;

  @NonNull
  public final FrameLayout searchResultLoading;

  public RecyclerRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ConstraintLayout emptyContainer, TextView headerLabel,
      TextView emptyLabel, RecyclerView itemHolder, TextView errorLabel, TextView errorRetry,
      ConstraintLayout errorContainer, ImageView errorIcon, TextView titleLabel,
      SwipeRefreshLayout refreshLayout, FrameLayout loadingContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    // Field names do not match the parameters: fragmentSearchNoResult receives rootLayout and
    // fragmentSearchResultError receives emptyContainer, so these fields hold whatever views a
    // subclass passes in those two positions.
    this.fragmentSearchNoResult = rootLayout;
    this.fragmentSearchResultError = emptyContainer;
    this.emptyLabel = emptyLabel;
    // The list view, passed as itemHolder, is exposed as fragmentSearchRv.
    this.fragmentSearchRv = itemHolder;
    // refreshLayout and loadingContainer are exposed as searchRefreshLayout and
    // searchResultLoading; errorContainer, errorRetry and the remaining labels are not stored.
    this.searchRefreshLayout = refreshLayout;
    this.searchResultLoading = loadingContainer;
  }
}
