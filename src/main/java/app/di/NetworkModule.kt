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
     * Unscoped provider: the component (AppComponentImpl) caches the CallServiceImpl, so every
     * injection point gets the same one.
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
     * Receives the CallController and registry from the providers above; the component (AppComponentImpl)
     * caches all three, so every consumer shares the same instances.
     */
    @Provides
    fun provideNfonConnection(context: Context, accountManager: AccountStore, callService: CallController, nfonConnectionHelper: NfonConnectionRegistry): NfonConnectionManager {
        return NfonConnectionManager(context, accountManager, callService, nfonConnectionHelper)
    }
}
