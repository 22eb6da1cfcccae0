/*
 * Runnable that, when run, makes the host search for the query it was given at construction.
 */
package app.search.results

class DeferredSearchCall(private val host: SearchHost, private val query: String)
  : Runnable {

    override fun run() {
        host.searchFor(query)
    }
}
