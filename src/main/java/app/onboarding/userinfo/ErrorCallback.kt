package app.onboarding.userinfo

internal interface ErrorCallback {
    /**
     * The error may be null.
     */
    fun onError(error: String?)
}
