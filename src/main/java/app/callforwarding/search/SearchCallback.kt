package app.callforwarding.search

interface SearchCallback {
  /**
   * A search result was picked: name and number may not be null; transferCallId is set only when
   * the search was opened to pick a transfer target.
   */
  fun search(name: String, number: String, transferCallId: String?)
}
