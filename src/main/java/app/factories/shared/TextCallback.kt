package app.factories.shared

/** Callback receiving a single text value. */
interface TextCallback {
    /**
     * Called with the single text value the user entered.
     */
    fun onTextEntered(value: String)
}
