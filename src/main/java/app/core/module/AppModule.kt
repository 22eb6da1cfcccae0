/*
 * Dagger module that builds the locale manager, preference store, telephony service and local
 * contact service. It needs Context and SharedPreferences bindings in the same component. The
 * methods are unscoped, so each injection gets a new instance, except where the factory itself
 * shares one.
 */
package app.core.module

import android.content.Context
import android.content.SharedPreferences
import app.contacts.local.LocalContactService
import app.prefs2.PreferenceStore
import com.nordemex.elnezo.core.service.TelephonyService
import dagger.Module
import dagger.Provides

@Module
object AppModule {

    @Provides
    fun provideLocaleManager(sharedPreferences: SharedPreferences): LocaleManager {
        return LocaleManager(sharedPreferences)
    }

    @Provides
    fun provideSettingsStore(context: Context, sharedPreferences: SharedPreferences): PreferenceStore {
        return PreferenceStore(context, sharedPreferences)
    }

    @Provides
    fun provideTelephonyService(context: Context): TelephonyService {
        // Goes through getInstance, not a constructor, so sharing follows TelephonyService's own
        // rule.
        return TelephonyService.getInstance(context)
    }

    @Provides
    fun provideAppContextHelper(context: Context): LocalContactService {
        return LocalContactService(context)
    }
}
