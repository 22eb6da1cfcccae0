/*
 * Binds AccountStore to a new AccountAuthenticator, built from the injected Context and
 * SharedPreferences on every request.
 */
package app.di.preferences

import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides

@Module
object AccountModule {

    @Provides
    fun provideAccountStore(context: Context, sharedPreferences: SharedPreferences): AccountStore {
        return AccountAuthenticator(context, sharedPreferences)
    }
}
