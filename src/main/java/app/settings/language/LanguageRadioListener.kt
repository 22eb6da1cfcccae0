/*
 * Maps the checked radio button id back to its language code and hands it to
 * LanguageFragment.setLocale, the reverse of the code-to-id mapping in LanguageFragment.
 */
package app.settings.language

import android.widget.RadioGroup
import mobile.app.sunrise.cloudpbx.R

class LanguageRadioListener(val fragment: LanguageFragment) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Ids other than the eight language buttons are ignored; every matching change saves a
        // language and recreates the activity.
        when(checkedId) {
            R.id.radio_language_croatian -> LanguageFragment.setLocale(fragment, "hr")
            R.id.radio_language_dutch -> LanguageFragment.setLocale(fragment, "nl")
            R.id.radio_language_english -> LanguageFragment.setLocale(fragment, "en")
            R.id.radio_language_french -> LanguageFragment.setLocale(fragment, "fr")
            R.id.radio_language_german -> LanguageFragment.setLocale(fragment, "de")
            R.id.radio_language_italian -> LanguageFragment.setLocale(fragment, "it")
            R.id.radio_language_polish -> LanguageFragment.setLocale(fragment, "pl")
            R.id.radio_language_spain -> LanguageFragment.setLocale(fragment, "es")
            else -> {}
        }
    }
}
