/*
 * Adds no members to DestinationLabel; SearchQueryRunnable takes it as its target type.
 */
package app.callforward.search.destination

interface DestinationLabelHolder : DestinationLabel
