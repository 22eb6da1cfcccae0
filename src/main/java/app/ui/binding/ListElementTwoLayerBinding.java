/*
 * Declares handles for a two-line list element, which has an icon column, title and subtitle, and
 * voice-call and delete child rows. The constructor takes nineteen views in a fixed order,
 * forwards the component, root and field count to ViewDataBinding, and keeps only the first, a
 * MaterialCardView, as the public field list_element_two_layer.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

public abstract class ListElementTwoLayerBinding extends ViewDataBinding {
    @NonNull
    public final MaterialCardView list_element_two_layer;
    /**
     * Views arrive by position. All nineteen must keep this order, and the last parameter,
     * list_element_two_layer_header, is not stored.
     */
    public ListElementTwoLayerBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull  MaterialCardView list_element_two_layer,
        @NonNull  ConstraintLayout itemDefaultTwoLayerIconContainer,
        @NonNull  ConstraintLayout itemDefaultTwoLayerIconContainerChildDelete,
        @NonNull  ConstraintLayout itemDefaultTwoLayerIconContainerChildVoiceCall,
        @NonNull  ImageView itemElementActionIcon, @NonNull  ImageView itemElementBLFIcon,
        @NonNull  ImageView itemElementIcon, @NonNull  ImageView itemElementIconChildDelete,
        @NonNull  ImageView itemElementIconChildVoiceCall,
        @NonNull  LinearLayout itemElementIconContainer, @NonNull  TextView itemElementInitials,
        @NonNull  TextView itemElementPickupText, @NonNull  TextView itemElementSubtitle,
        @NonNull  TextView itemElementTitle, @NonNull  TextView itemElementTitleChildDelete,
        @NonNull  LinearLayout itemElementTitleChildDeleteTextContainer,
        @NonNull  TextView itemElementTitleChildVoiceCall,
        @NonNull  LinearLayout itemElementTitleChildVoiceCallTextContainer,
        @NonNull  ConstraintLayout list_element_two_layer_header) {
        super(_bindingComponent, _root, _localFieldCount);
        this.list_element_two_layer = list_element_two_layer;
    }
}
