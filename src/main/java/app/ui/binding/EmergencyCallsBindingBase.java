/*
 * Abstract base for the emergency-calls settings binding. Its constructor passes the component,
 * root view and local field count to ViewDataBinding and stores the three radio buttons (always,
 * emergency number and extension) in public fields. The containers, titles, subtitles, dividers
 * and info text are taken as arguments, but only the radio buttons are kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

public abstract class EmergencyCallsBindingBase extends ViewDataBinding {
  public final AppCompatRadioButton fragmentSettingsPersonalEmergencyCallsAlwaysRb;

  public final AppCompatRadioButton fragmentSettingsPersonalEmergencyCallsEmergencyNumberRb;

  public final AppCompatRadioButton fragmentSettingsPersonalEmergencyCallsExtensionRb;

  /**
   * Subclasses pass views by position, and many parameters share a type, so reordering them would
   * still compile but store the wrong radio button.
   */
  public EmergencyCallsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, View divider2, LinearLayout alwaysContainer, AppCompatRadioButton alwaysRadio,
      TextView alwaysSubtitle, TextView alwaysTitle, LinearLayout emergencyNumberContainer,
      AppCompatRadioButton emergencyNumberRadio, TextView emergencyNumberSubtitle,
      TextView emergencyNumberTitle, LinearLayout extensionContainer,
      AppCompatRadioButton extensionRadio, TextView extensionSubtitle, TextView extensionTitle,
      TextView info) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentSettingsPersonalEmergencyCallsAlwaysRb = alwaysRadio;
    this.fragmentSettingsPersonalEmergencyCallsEmergencyNumberRb = emergencyNumberRadio;
    this.fragmentSettingsPersonalEmergencyCallsExtensionRb = extensionRadio;
  }
}
