package app.factories.shared

/** Callback for paired text entry. */
interface TextPairCallback : ValueCallback {
    /**
     * Receives a label and its value together.
     */
    fun onTextPair(label: String, value: String)
}
