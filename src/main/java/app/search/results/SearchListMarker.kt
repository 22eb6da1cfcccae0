/*
 * Marker interface with no members; implementing it adds no behavior.
 */
package app.search.results

interface SearchListMarker
