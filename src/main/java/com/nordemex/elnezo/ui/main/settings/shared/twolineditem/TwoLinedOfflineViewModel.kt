package com.nordemex.elnezo.ui.main.settings.shared.twolineditem

/**
 * Offline variant, fetched items are also kept locally through insertAllInDatabase.
 */
abstract class TwoLinedOfflineViewModel<T> : TwoLinedOnlineViewModel<T>() {

    abstract fun insertAllInDatabase(items: List<T>)

    override fun onItemsLoaded(items: List<T>) = insertAllInDatabase(items)

}
