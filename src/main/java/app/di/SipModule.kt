/*
 * A Dagger module that creates a new SipNotificationHandler wherever a NotificationHandler is
 * injected.
 */
package app.di

import app.sip.base.NotificationHandler
import app.sip.base.SipNotificationHandler
import dagger.Module
import dagger.Provides

@Module
object SipModule {


    @Provides
    fun provideSipServiceCommand(): NotificationHandler {
        return SipNotificationHandler()
    }

}
