/*
 * Marker interface with no members; getCurrentPage returns the page as this type.
 */
package j.a.a.a.a.d0.c.subscriptionsearch.ui

interface SearchPage
