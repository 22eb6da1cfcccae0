package app.di

/**
 * Implemented by the application itself, per AppModule.provideSessionListener.
 */
interface SessionListener {

    fun onRegistrationChanged(registered: Boolean)

    fun onDndChanged(dndEnabled: Boolean)

    fun logout()
}
