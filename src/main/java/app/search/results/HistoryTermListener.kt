/*
 * Callback receiving the text of a selected search history term.
 */
package app.search.results

interface HistoryTermListener {
    fun onTermSelected(term: String)
}
