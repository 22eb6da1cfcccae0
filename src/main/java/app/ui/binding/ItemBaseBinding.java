/*
 * Base binding for a default list item. The constructor receives nine item views, from the
 * two-layer icon container to the title, plus the root, and keeps only the root ConstraintLayout
 * as a public final field; the others are not stored here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout root;

    public ItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout itemDefaultTwoLayerIconContainer, ImageView itemElementActionIcon, ImageView itemElementBlfIcon, ImageView itemElementIcon, LinearLayout itemElementIconContainer, TextView itemElementInitials, TextView itemElementPickupText, TextView itemElementSubtitle, TextView itemElementTitle, ConstraintLayout root) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
    }
}
