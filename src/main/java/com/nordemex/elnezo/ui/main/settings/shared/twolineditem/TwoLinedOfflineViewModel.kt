package com.nordemex.elnezo.ui.main.settings.shared.twolineditem

/**
 * Offline variant, items are handed in locally through setItems instead of only being fetched.
 */
abstract class TwoLinedOfflineViewModel<T> : TwoLinedOnlineViewModel<T>() {

    abstract fun setItems(items: List<T>)

}
