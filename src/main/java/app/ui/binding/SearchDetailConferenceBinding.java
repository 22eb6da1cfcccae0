/*
 * Base binding for the conference detail screen reached from search. Its constructor takes the
 * layout's views plus the binding of an included header. It keeps three references: the root
 * layout, the body layout that holds the include, and that header binding. The header is typed as
 * ItemElementPickupBindingBase, so the included layout's binding must be of that type.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchDetailConferenceBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout bodyLayout;

  @NonNull
  public final ItemElementPickupBindingBase itemHeader;

  public SearchDetailConferenceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout,
      TextView detailSearchConferenceDetailBtnDelete,
      ImageView detailSearchConferenceDetailImgType,
      TextView detailSearchConferenceDetailLblNumber,
      TextView detailSearchConferenceDetailLblPin, TextView detailSearchConferenceDetailLblType,
      ConstraintLayout detailSearchConferenceDetailLoading,
      NestedScrollView detailSearchConferenceDetailNestedScrollView,
      RecyclerView detailSearchConferenceDetailNumberRv,
      RecyclerView detailSearchConferenceDetailPinRv,
      ConstraintLayout detailSearchConferenceDetailsError,
      TextView detailSearchConferenceDetailsErrorLbl,
      TextView detailSearchConferenceDetailsErrorRetry,
      ConstraintLayout detailSearchConferenceSubscribed,
      View detailSearchDivider, View detailSearchDivider2, View detailSearchDivider3,
      ConstraintLayout bodyLayout, TextView detailSearchResultContactSource,
      TextView detailSearchResultContactSourceTitle, View detailSearchResultDivider,
      View detailSearchResultDivider2,
      TextView detailVielLblNumber, @NonNull ItemElementPickupBindingBase itemHeader,
      ConstraintLayout searchDetailContactSource, RecyclerView searchDetailList) {
    // Only the binding component, root and local field count reach ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.bodyLayout = bodyLayout;
    // itemHeader is the child binding to which the subclass forwards invalidation, pending checks,
    // lifecycle owner and rebinds.
    this.itemHeader = itemHeader;
  }
}
