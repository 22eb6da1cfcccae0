package app.di.module

import android.content.Context
import app.di.network.OkSseConnector
import app.di.network.SseConnector
import app.ui.messages.MessageDisplay
import app.voicecontrol.extensions.ExtensionStateRepository
import app.voicecontrol.extensions.ExtensionStateSource
import dagger.Module
import dagger.Provides

/**
 * Dagger module without scopes, so every injection point gets a fresh instance of each provided
 * type, except the ExtensionStateSource, which the component (AppComponentImpl) caches.
 */
@Module(includes = [ModuleBindings::class])
object AppModule {

    @Provides
    fun provideSseHandler(sseService: SseConnector): ExtensionStateSource = ExtensionStateRepository(sseService)

    @Provides
    fun provideLocalStore(context: Context): MessageDisplay = MessageDisplay(context)

    /**
     * Each request for SseConnector builds a new OkSseConnector, so the repository never shares a
     * connection with others.
     */
    @Provides
    fun provideSseService(): SseConnector = OkSseConnector()
}
