/*
 * Callbacks through which the app bar controller reports call-forward clicks and asks for icon and
 * DND refreshes.
 */
package app.appbar

interface AppbarActionsListener {
    fun onCallForwardChanged()
    fun refreshMenuIcons()
    fun refreshDndState()
}
