/*
 * Exposes the host's current search term to the pages that need it.
 */
package j.a.a.a.a.d0.c.subscriptionsearch.ui

interface SearchTermProvider {
    fun getSearchTerm(): String
}
