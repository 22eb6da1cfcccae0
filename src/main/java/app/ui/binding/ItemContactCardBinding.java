/*
 * Declares handles for the contact card item. The constructor takes thirteen views in a fixed
 * order: the card, icons, initials, titles, type markers and containers. It forwards the
 * component, root and field count to ViewDataBinding and keeps only the MaterialCardView as the
 * public field card.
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

public abstract class ItemContactCardBinding extends ViewDataBinding {
    @NonNull
    public final MaterialCardView card;
    /**
     * Subclasses pass views by position, so all thirteen parameters must keep this order even
     * though only card is stored.
     */
    public ItemContactCardBinding(@Nullable Object _bindingComponent, @NonNull View _root,
                                     int _localFieldCount, @NonNull  MaterialCardView card,
                                     @NonNull  ImageView contactActionIcon, @NonNull  ImageView contactIcon,
                                     @NonNull  ImageView contactIconBlf, @NonNull  LinearLayout contactIconCallMainLayout,
                                     @NonNull  TextView contactInitials, @NonNull  TextView contactsubtitle,
                                     @NonNull  TextView contactTitle, @NonNull  ImageView contactType,
                                     @NonNull  ConstraintLayout contactTypeContainer,
                                     @NonNull  LinearLayout contactIconContainer,
                                     @NonNull  ConstraintLayout itemDefaultTwoLayerIconContainerChildTransfer,
                                     @NonNull  ConstraintLayout defaultContactCard) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
    }
}
