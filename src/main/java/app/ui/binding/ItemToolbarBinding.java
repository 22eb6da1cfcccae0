/*
 * Holds the views of the call record detail page as final fields passed in by a subclass
 * constructor, including the binding of an included layout rather than its root view.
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
 * Base binding for fragment_call_records_detail, the call record detail page
 * (CallRecordDetailFragment holds this type): the call header, the redirected-call row (an included
 * item_redirected layout with its own binding), and the contact row with number and action.
 */
public abstract class ItemToolbarBinding extends ViewDataBinding {
  /**
   * Typed as plain View, so callers that need a more specific class must cast it themselves.
   */
  @NonNull
  public final View callRecordsDetailCall;

  @NonNull
  public final ImageView callRecordsDetailContactAction;

  @NonNull
  public final ConstraintLayout callRecordsDetailContactContainer;

  @NonNull
  public final ImageView callRecordsDetailContactIv;

  @NonNull
  public final TextView callRecordsDetailContactNumber;

  @NonNull
  public final TextView callRecordsDetailLblContact;

  /**
   * A whole ItemRedirectedBinding, not a view. The included layout's own fields are reached
   * through it.
   */
  @NonNull
  public final ItemRedirectedBinding includedRedirected;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerRedirected;

  /**
   * Each argument is stored unchanged in the field of the same name. A subclass must pass the
   * views in this exact order, because the three View-typed parameters would accept each other's
   * arguments without a compile error.
   */
  protected ItemToolbarBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
      , @NonNull View callRecordsDetailCall
      , @NonNull ImageView callRecordsDetailContactAction
      , @NonNull ConstraintLayout callRecordsDetailContactContainer
      , @NonNull ImageView callRecordsDetailContactIv
      , @NonNull TextView callRecordsDetailContactNumber
      , @NonNull TextView callRecordsDetailLblContact
      , @NonNull ItemRedirectedBinding includedRedirected
      , @NonNull View divider
      , @NonNull View dividerRedirected
      ) {
    // The local field count goes straight to ViewDataBinding. This class keeps no binding state of
    // its own.
    super(_bindingComponent, _root, _localFieldCount);
    this.callRecordsDetailCall = callRecordsDetailCall;
    this.callRecordsDetailContactAction = callRecordsDetailContactAction;
    this.callRecordsDetailContactContainer = callRecordsDetailContactContainer;
    this.callRecordsDetailContactIv = callRecordsDetailContactIv;
    this.callRecordsDetailContactNumber = callRecordsDetailContactNumber;
    this.callRecordsDetailLblContact = callRecordsDetailLblContact;
    this.includedRedirected = includedRedirected;
    this.divider = divider;
    this.dividerRedirected = dividerRedirected;
  }
}
