/*
 * Dagger module that builds the call coordinator by passing eight injected dependencies straight
 * to its constructor. The provider method has no scope annotation, so Dagger calls it for each
 * request of the coordinator type.
 */
package app.di.module

import android.content.Context
import android.content.SharedPreferences
import app.call.service.CallController
import app.connection.NfonConnectionManager
import app.datasource.ElnezoRepository
import app.di.preferences.AccountStore
import app.sip.base.NotificationHandler
// The call coordinator is the project's app.ui.call.CallController: same eight parameters, same order.
import app.ui.call.CallController as CallCoordinator
import com.nordemex.elnezo.core.service.TelephonyService
import dagger.Module
import dagger.Provides

/**
 * Responsible for providing business logic objects.
 */
@Module
object ManagerModule {

    /**
     * The callService parameter is app.call.service.CallController, which is a different class
     * from the returned app.ui.call.CallController even though both have the same simple name.
     */
    @Provides
    fun provideCallCoordinator(
            context: Context,
            sharedPreferences: SharedPreferences,
            accountManager: AccountStore,
            dataRepository: ElnezoRepository,
            sipService: NotificationHandler,
            connectionManager: NfonConnectionManager,
            telephonyService: TelephonyService,
            callService: CallController
    ): CallCoordinator {

        return CallCoordinator(context, sharedPreferences, accountManager, dataRepository, sipService, connectionManager,
                telephonyService, callService)
    }
}
