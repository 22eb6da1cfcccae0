/*
 * Holds typed, final references to the six views of one details row, so code can reach them
 * without searching the view tree each time. This abstract class fixes the set of fields. A
 * concrete subclass finds the views in the inflated layout and hands them to the protected
 * constructor, which stores each one exactly once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for search_item_details, one row of a search result's details (SearchDetailViewHolder
 * reads the same views by id): icon, title, subtitle, action icon, and the action area with its
 * button.
 */
public abstract class ListElementBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemElementIcon;

  @NonNull
  public final TextView itemElementTitle;

  @NonNull
  public final TextView itemElementSubtitle;

  @NonNull
  public final ImageView itemElementActionIcon;

  @NonNull
  public final ConstraintLayout listElementDetailAction;

  @NonNull
  public final TextView listElementDetailActionBtn;

  /**
   * The views must arrive in the same order as the fields. The subclass here passes 0 for
   * _localFieldCount because the row observes no data fields.
   */
  protected ListElementBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
      , @NonNull ImageView itemElementIcon
      , @NonNull TextView itemElementTitle
      , @NonNull TextView itemElementSubtitle
      , @NonNull ImageView itemElementActionIcon
      , @NonNull ConstraintLayout listElementDetailAction
      , @NonNull TextView listElementDetailActionBtn
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemElementIcon = itemElementIcon;
    this.itemElementTitle = itemElementTitle;
    this.itemElementSubtitle = itemElementSubtitle;
    this.itemElementActionIcon = itemElementActionIcon;
    this.listElementDetailAction = listElementDetailAction;
    this.listElementDetailActionBtn = listElementDetailActionBtn;
  }
}
