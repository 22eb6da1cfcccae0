package app.di

import android.content.Context
import app.call.service.CallController
import app.call.service.CallServiceImpl
import app.connection.NfonConnectionManager
import app.connection.NfonConnectionRegistry
import app.di.preferences.AccountStore
import dagger.Module
import dagger.Provides

@Module
object NetworkModule {

    /**
     * Unscoped provider: every injection point gets a fresh CallServiceImpl unless a scope is
     * added elsewhere.
     */
    @Provides
    fun provideCallService(context: Context): CallController {
        return CallServiceImpl(context)
    }

    @Provides
    fun provideConnectionHelper(): NfonConnectionRegistry {
        return NfonConnectionRegistry()
    }

    /**
     * Receives its own CallController and registry from the providers above, so it does not share
     * instances with other consumers of those types.
     */
    @Provides
    fun provideNfonConnection(context: Context, accountManager: AccountStore, callService: CallController, nfonConnectionHelper: NfonConnectionRegistry): NfonConnectionManager {
        return NfonConnectionManager(context, accountManager, callService, nfonConnectionHelper)
    }
}
