/*
 * Abstract base extended by FragmentSearchBinding. Its constructor takes the component, root view,
 * local field count and twelve views in a fixed order, and forwards the first three to the
 * ViewDataBinding constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class SearchFragmentBindingBase extends ViewDataBinding {
  /**
   * Views of the same type, such as the three ConstraintLayouts, are told apart only by position,
   * so subclasses must pass them in exactly this order.
   */
  public SearchFragmentBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout noResult, ConstraintLayout resultError, TextView resultErrorLabel,
      TextView resultErrorRetry, RecyclerView resultList, TextView singleNoResultLabel,
      TextView noPermissionButton, ConstraintLayout noPermissionLocalContact,
      ImageView noPermissionLocalImage, TextView noPermissionText,
      SwipeRefreshLayout swipeRefresh, FrameLayout loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
