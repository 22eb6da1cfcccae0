/*
 * Base binding for a call-history list element; its constructor takes twenty views of the layout
 * but keeps only the card view as a field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class CallHistoryElementBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardView;

  public CallHistoryElementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardView, ImageView itemCallhistoryElementActionIcon,
      ImageView itemCallhistoryElementBlfIcon, AppCompatCheckBox itemCallhistoryElementCb,
      LinearLayout itemCallhistoryElementContainer,
      ConstraintLayout itemCallhistoryElementExpandableCardContainer,
      ImageView itemCallhistoryElementIcon, ImageView itemCallhistoryElementIconChildDelete,
      TextView itemCallhistoryElementRole, TextView itemCallhistoryElementSubtitle,
      TextView itemCallhistoryElementTitle, TextView itemCallhistoryElementTitleChildDelete,
      LinearLayout itemCallhistoryElementTitleChildDeleteTextContainer,
      ImageView itemCallhistoryIconChildVoiceCall,
      ConstraintLayout itemCallhistoryListElementTwoLayer,
      LinearLayout itemCallhistoryTitleChildVoiceCallTextContainer,
      ConstraintLayout itemCallhistoryTwoLayerIconContainer,
      ConstraintLayout itemCallhistoryTwoLayerIconContainerChildDelete,
      ConstraintLayout itemCallhistoryTwoLayerIconContainerChildVoiceCall,
      TextView itemElementTitleChildVoiceCall) {
    // Only the binding component, root and local field count are passed to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    // cardView is the only view stored; the other nineteen view parameters are accepted but not
    // kept.
    this.cardView = cardView;
  }
}
