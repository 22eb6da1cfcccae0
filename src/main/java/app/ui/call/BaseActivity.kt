/*
 * Wraps each activity's base context with the stored locale before it is attached, so resources
 * resolve in the chosen language.
 */
package app.ui.call

import android.content.Context
import app.core.module.LocaleManager
import app.network.NetworkActivity
import com.nordemex.elnezo.application.ElnezoApplication
import javax.inject.Inject

abstract class BaseActivity : NetworkActivity() {

    @Inject
    lateinit var localeService: LocaleManager

    override fun attachBaseContext(base: Context) {
        // Set directly from the application because attachBaseContext runs before onCreate.
        localeService = (base.applicationContext as ElnezoApplication).localeService
        super.attachBaseContext(localeService.applyStoredLocale(base))
    }
}
