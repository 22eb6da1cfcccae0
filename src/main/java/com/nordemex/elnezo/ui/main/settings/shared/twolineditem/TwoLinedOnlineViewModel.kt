package com.nordemex.elnezo.ui.main.settings.shared.twolineditem

import app.di.network.Resource
import com.nordemex.elnezo.ui.main.shared.BaseViewModel
import androidx.lifecycle.MutableLiveData

/**
 * Base for two-line item lists; subclasses fetch their items and keep them in the shared items
 * list.
 */
abstract class TwoLinedOnlineViewModel<T> : BaseViewModel() {

    /**
     * Mutable list that stays the same instance for the view model's lifetime; callers change its
     * contents rather than replacing it.
     */
    val items = ArrayList<T>()

    abstract fun fetchItems(): MutableLiveData<Resource<List<T>>>

    fun addItems(list: List<T>) {
        items.addAll(list)
    }

    /**
     * Called with the fetched list once it is in items.
     */
    open fun onItemsLoaded(items: List<T>) {}

}
