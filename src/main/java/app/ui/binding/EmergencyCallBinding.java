/*
 * Abstract binding for an emergency-call layout: subclasses pass the layout's views in, and only
 * the ConstraintLayout given as root is kept in a field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class EmergencyCallBinding extends ViewDataBinding {

    public EmergencyCallBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout emergencyCallEmergency
        , ImageView emergencyCallEmergencyBtn
        , TextView emergencyCallEmergencyTxt
        , ConstraintLayout root
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
    }

    /**
     * Set once from the constructor's root argument, which EmergencyCallBindingImpl fills from
     * bindings[0].
     */
    @NonNull
    public final ConstraintLayout root;
}
