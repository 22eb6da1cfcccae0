/*
 * Declares view handles for the GSM settings screen, which has three sections: phone number,
 * call-through and a VoIP switch. The constructor takes twenty-one views in a fixed order and
 * hands the component, root and field count to ViewDataBinding. It keeps ten of them as public
 * final fields, and the rest only hold positions. Two of the fields come from parameters whose
 * names differ from the field names.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSettingsGsmBinding extends ViewDataBinding {
    @NonNull
    public final TextView fragmentSettingsGsmCallThroughData;

    @NonNull
    public final TextView fragmentSettingsGsmPhoneNumberData;

    @NonNull
    public final ImageView fragmentSettingsGsmPhoneNumberSettings;

    @NonNull
    public final SwitchCompat fragmentSettingsGsmVoipSwitch;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ConstraintLayout fragmentSettingsGsmCallThrough;

    @NonNull
    public final ConstraintLayout fragmentSettingsGsmPhoneNumber;

    @NonNull
    public final ConstraintLayout fragmentSettingsGsmVoip;

    @NonNull
    public final View offlineError;

    /**
     * Refers to the same ImageView as the parameter fragmentSettingsGsmCallThroughSettings. The
     * subclass fills it from slot 13.
     */
    @NonNull
    public final ImageView callThroughIcon;
    /**
     * Views are matched by position. Subclasses must pass all twenty-one in this order, including
     * those not stored, and the last one becomes offlineError.
     */
    public FragmentSettingsGsmBinding(@Nullable Object _bindingComponent, @NonNull View _root,
        int _localFieldCount, @NonNull  ConstraintLayout container, @NonNull  ConstraintLayout fragmentSettingsGsmCallThrough,
        @NonNull  TextView fragmentSettingsGsmCallThroughData,
        @NonNull  LinearLayout fragmentSettingsGsmCallThroughDetails,
        @NonNull  TextView fragmentSettingsGsmCallThroughInfo,
        @NonNull  ImageView fragmentSettingsGsmCallThroughSettings,
        @NonNull  TextView fragmentSettingsGsmCallThroughTitle,
        @NonNull  View fragmentSettingsGsmDivider, @NonNull  View fragmentSettingsGsmDivider2,
        @NonNull  ConstraintLayout fragmentSettingsGsmPhoneNumber,
        @NonNull  TextView fragmentSettingsGsmPhoneNumberData,
        @NonNull  LinearLayout fragmentSettingsGsmPhoneNumberDetails,
        @NonNull  TextView fragmentSettingsGsmPhoneNumberInfo,
        @NonNull  ImageView fragmentSettingsGsmPhoneNumberSettings,
        @NonNull  TextView fragmentSettingsGsmPhoneNumberTitle,
        @NonNull  ConstraintLayout fragmentSettingsGsmVoip,
        @NonNull  TextView fragmentSettingsGsmVoipInfo,
        @NonNull  LinearLayout fragmentSettingsGsmVoipLy,
        @NonNull  SwitchCompat fragmentSettingsGsmVoipSwitch,
        @NonNull  TextView fragmentSettingsGsmVoipTitle,
        @NonNull  View fragmentSettingsGsmCallPermissionsDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.fragmentSettingsGsmCallThroughData = fragmentSettingsGsmCallThroughData;
        this.fragmentSettingsGsmPhoneNumberData = fragmentSettingsGsmPhoneNumberData;
        this.fragmentSettingsGsmPhoneNumberSettings = fragmentSettingsGsmPhoneNumberSettings;
        this.fragmentSettingsGsmVoipSwitch = fragmentSettingsGsmVoipSwitch;
        this.fragmentSettingsGsmCallThrough = fragmentSettingsGsmCallThrough;
        this.fragmentSettingsGsmPhoneNumber = fragmentSettingsGsmPhoneNumber;
        this.fragmentSettingsGsmVoip = fragmentSettingsGsmVoip;
        // The subclass supplies the offline error view in the last position.
        this.offlineError = fragmentSettingsGsmCallPermissionsDivider;
        this.callThroughIcon = fragmentSettingsGsmCallThroughSettings;
    }
}
