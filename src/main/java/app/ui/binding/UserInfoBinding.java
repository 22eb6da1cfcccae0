/*
 * Abstract binding for a user info layout. The constructor accepts the root ConstraintLayout plus
 * twelve row, divider and text views, and keeps only the root in a field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class UserInfoBinding extends ViewDataBinding {

    public UserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout root
        , View fragmentSettingsUserInfoDivider1
        , View fragmentSettingsUserInfoDivider2
        , View fragmentSettingsUserInfoDivider3
        , TextView fragmentSettingsUserInfoEmailData
        , androidx.constraintlayout.widget.ConstraintLayout fragmentSettingsUserInfoEmailLayout
        , TextView fragmentSettingsUserInfoExtensionData
        , androidx.constraintlayout.widget.ConstraintLayout fragmentSettingsUserInfoExtensionLayout
        , TextView fragmentSettingsUserInfoNameData
        , androidx.constraintlayout.widget.ConstraintLayout fragmentSettingsUserInfoNameLayout
        , TextView fragmentSettingsUserInfoNameTitle
        , TextView fragmentSettingsUserInfoPhoneNumberData
        , androidx.constraintlayout.widget.ConstraintLayout fragmentSettingsUserInfoPhoneNumberLayout
    ) {
        // The local field count is forwarded for ViewDataBinding's observer bookkeeping;
        // UserInfoBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
    }

    /**
     * Set from the first view parameter, which UserInfoBindingImpl fills from bindings[0].
     */
    @NonNull
    public final ConstraintLayout root;
}
