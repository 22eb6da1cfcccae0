/*
 * Base binding for an element list item. The constructor takes seven item views but stores only
 * the root ConstraintLayout as a public final field; the icon, role, subtitle and title views are
 * accepted and not kept in this class.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ElementItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout root;

    public ElementItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView itemElementActionIcon, ImageView itemElementBlfIcon, ImageView itemElementIcon, TextView itemElementRole, TextView itemElementSubtitle, TextView itemElementTitle, ConstraintLayout root) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
    }
}
