/*
 * Saves the chosen language code in SharedPreferences under a key taken from a string resource. It
 * builds a Context whose configuration uses that language, so resources resolve to it.
 */
package app.core.module

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import mobile.app.sunrise.cloudpbx.R
import java.util.Locale
import javax.inject.Inject

class LocaleManager @Inject constructor(
        val sharedPreferences: SharedPreferences
) {
    /**
     * Uses the system language when nothing is stored, and also when a null was stored.
     */
    fun getStoredLanguage(context: Context): String = sharedPreferences.getString(
            context.getString(R.string.sharedpreference_locale),
            getSystemLanguage()
    ) ?: getSystemLanguage()

    fun getSystemLanguage(): String = Locale.getDefault().language

    fun applyStoredLocale(context: Context): Context {
        val language: String = getStoredLanguage(context)
        return createLocalizedContext(context, language)
    }

    fun setLanguage2(context: Context, language: String): Context {
        // apply() writes in the background, but the returned context already uses the new
        // language.
        sharedPreferences.edit()?.putString(context.getString(R.string.sharedpreference_locale), language)?.apply()

        return createLocalizedContext(context, language)
    }

    fun createLocalizedContext(context: Context, language: String): Context {
        val locale = Locale.Builder().setLanguage(language).build()
        // Changes the process-wide default, so later getSystemLanguage calls return this language,
        // not the device's.
        Locale.setDefault(locale)

        val resources = context.resources
        val configuration = Configuration(resources.configuration).apply {
            setLocale(locale)
        }
        // The passed context is left as it is; callers must use the returned one.
        return context.createConfigurationContext(configuration)
    }
}
