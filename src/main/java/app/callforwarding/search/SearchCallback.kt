package app.callforwarding.search

interface SearchCallback {
  /**
   * type may be null; searchTerm and filter may not.
   */
  fun search(type: String?, searchTerm: String, filter: String)
}
