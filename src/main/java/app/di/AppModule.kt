/*
 * A Dagger module that derives app-wide objects from ElnezoApplication. It exposes the application
 * as both Context and SessionListener, builds the call notification and callthrough helpers from
 * their injected dependencies, and supplies SharedPreferences after a one-time migration.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import app.notify.CallNotificationHelper
import app.call.service.CallController
import app.ui.call.CallthroughHelper
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.service.TelephonyService
import com.nordemex.elnezo.core.service.preferences.NfonSharedPreferencesManager
import dagger.Module
import dagger.Provides
import mobile.app.sunrise.cloudpbx.R

@Module
object AppModule {


    @Provides
    fun provideCallHandler(context: Context, callService: CallController): CallNotificationHelper {
        return CallNotificationHelper(context, callService)
    }

    @Provides
    fun provideDeviceSettings(sharedPreferences: SharedPreferences, telephonyService: TelephonyService): CallthroughHelper {
        return CallthroughHelper(sharedPreferences, telephonyService)
    }

    @Provides
    fun provideSharedPreferences(context: Context): SharedPreferences {
        val nfonSharedPrefsManager = NfonSharedPreferencesManager.getInstance(context)

        // The flag is stored in the same prefs it guards, and a missing key reads as false. So the
        // migration runs on the first provision and is skipped after that.
        val migrationDone: Boolean = nfonSharedPrefsManager.prefs.getBoolean("migration_to_unencrypted_file_done", false)
        //perform migration to unencrypted file if not already done
        if (!migrationDone) {
            nfonSharedPrefsManager.migrateUnencryptedPrefs(nfonSharedPrefsManager.ctx.getString(R.string.sharedpreference_name))
            // The flag is set only after migrateUnencryptedPrefs returns, so if that call throws,
            // the flag stays false and the next provision tries again. apply writes to disk
            // asynchronously.
            nfonSharedPrefsManager.prefs.edit().putBoolean("migration_to_unencrypted_file_done", true).apply()
        }

        //return prefs from new unencrypted preference file
        return nfonSharedPrefsManager.prefs
    }

    @Provides
    fun provideContext(application: ElnezoApplication): Context {
        return application
    }

    @Provides
    fun provideSessionListener(application: ElnezoApplication): SessionListener {
        return application
    }
}
