package app.ui.language

import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import com.nordemex.elnezo.ui.start.StartActivity
import mobile.app.sunrise.cloudpbx.R

/**
 * Helper class to handle when language button is clicked.
 * This sets up a popup menu that shows available languages
 *
 * @param activity start activity where the language selector is
 */
class LanguageMenuListener(private val activity: StartActivity) : View.OnClickListener {

    /**
     * Initializes menu with language options and handles the user selecting one
     */
    override fun onClick(v: View?) {
        // The popup is anchored to the header language view, not to the clicked view v.
        val popup = PopupMenu(activity, activity.findViewById<TextView>(R.id.login_header_language))
        popup.menuInflater.inflate(R.menu.menu_language, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.language_deutsch -> {
                    StartActivity.applyLanguage(activity, "de")
                }
                R.id.language_english -> {
                    StartActivity.applyLanguage(activity, "en")
                }
                R.id.language_espanol -> {
                    StartActivity.applyLanguage(activity, "es")
                }
                R.id.language_francais -> {
                    StartActivity.applyLanguage(activity, "fr")
                }
                R.id.language_hrvatski -> {
                    StartActivity.applyLanguage(activity, "hr")
                }
                R.id.language_italiano -> {
                    StartActivity.applyLanguage(activity, "it")
                }
                R.id.language_nederlands -> {
                    StartActivity.applyLanguage(activity, "nl")
                }
                R.id.language_polski -> {
                    StartActivity.applyLanguage(activity, "pl")
                }
            }
            // Recreate runs after every item click, including ids not in the list, so the new
            // locale is applied.
            activity.recreate()
            return@setOnMenuItemClickListener true
        }
        popup.show()
    }

}
