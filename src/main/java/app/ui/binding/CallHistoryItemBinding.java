/*
 * Abstract base binding for a call-history item layout; its constructor takes the binding
 * component, root, local field count and seventeen views, and keeps only the card view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class CallHistoryItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardView;

  public CallHistoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardView, ImageView actionIcon, ImageView callhistoryBlfIcon,
      TextView element, TextView itemCallhistoryElementSubtitle, TextView elementTitle,
      LinearLayout callHistoryItemElementContainer,
      ConstraintLayout callHistoryItemExpandableCardContainer,
      ImageView callHistoryItemIcon, ConstraintLayout itemCallhistoryTwoLayerIconContainer,
      ConstraintLayout itemCallhistoryTwoLayerIconContainerChildDelete,
      ConstraintLayout itemCallhistoryTwoLayerIconContainerChildVoiceCall,
      ConstraintLayout listElementTwoLayer, ImageView twoLayerIconChildVoiceCall,
      ImageView twoLayerIconContainerChildDelete, TextView twoLayerLblChildVoiceCall,
      LinearLayout twoLayerTitleContainer) {
    // The views are not passed up; ViewDataBinding gets only the component, root and field count.
    super(_bindingComponent, _root, _localFieldCount);
    // cardView, the first view parameter, is the only one stored, so whichever view a subclass
    // passes first becomes this field.
    this.cardView = cardView;
  }
}
