/*
 * Abstract base for a settings support screen binding. Its constructor takes the component, root
 * view, field count and seventeen views by position, passes the first three to ViewDataBinding,
 * and stores eight of the views in public fields for the Android version, app version, phone id
 * and user info.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentSettingsBindingBase extends ViewDataBinding {
  public final ConstraintLayout root;

  public final TextView fragmentSettingsSupportAndroidVersionData;

  public final TextView fragmentSettingsSupportAppVersionData;

  public final TextView fragmentSettingsSupportPhoneIdData;

  public final TextView fragmentSettingsSupportPhoneIdText;

  public final TextView fragmentSettingsSupportPhoneIdTitle;

  public final ConstraintLayout fragmentSettingsSupportUserInfo;

  public final TextView fragmentSettingsSupportUserInfoData;

  /**
   * Fields are filled by position, not by parameter name: counting views only, the second becomes
   * the Android version text, the fourth the app version text, the ninth the phone id data, the
   * eleventh the phone id text, the twelfth the phone id title, the fourteenth the user info
   * layout and the fifteenth its data text.
   */
  public FragmentSettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout root, TextView titleText, ConstraintLayout loadingContainer,
      TextView subtitleText, ConstraintLayout recyclerContainer, View titleDivider,
      View subtitleDivider, View statusDivider, TextView emergencyText,
      ConstraintLayout alwaysContainer, TextView extensionText, TextView alwaysText,
      TextView statusLabel, ConstraintLayout contentContainer, TextView actionText,
      ImageView iconView, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.fragmentSettingsSupportAndroidVersionData = titleText;
    this.fragmentSettingsSupportAppVersionData = subtitleText;
    this.fragmentSettingsSupportPhoneIdData = emergencyText;
    this.fragmentSettingsSupportPhoneIdText = extensionText;
    this.fragmentSettingsSupportPhoneIdTitle = alwaysText;
    this.fragmentSettingsSupportUserInfo = contentContainer;
    this.fragmentSettingsSupportUserInfoData = actionText;
  }
}
