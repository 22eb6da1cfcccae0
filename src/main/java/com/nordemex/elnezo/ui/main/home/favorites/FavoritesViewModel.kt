package com.nordemex.elnezo.ui.main.home.favorites

import app.datasource.ElnezoRepository
import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.core.datamodel.functionkey.FunctionKey
import com.nordemex.elnezo.ui.main.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Keeps the favorites list shown by the screen and mirrors it into the function key table of the
 * database through dataRepository.
 */
class FavoritesViewModel @Inject constructor(val dataRepository: ElnezoRepository) : BaseViewModel() {

    var items = arrayListOf<FavoritesItem>()

    fun updateFavorites(data: List<FunctionKey>) {
        // Replaces rather than appends, so calling again with the same keys leaves no duplicates;
        // an empty list empties both the items and the table.
        items.clear()

        // create a new list of favoriteItems
        data.forEach {
            items.add(
                FavoritesItem(
                    it,
                    CardState.CLOSED
                )
            )
        }

        // map the favorite items to FunctionKeys
        val functionKeys = arrayListOf<FunctionKey>()
        // The keys are copied into a separate list before launching, so later changes to items do
        // not alter what gets written.
        items.forEach {
            functionKeys.add(it.functionKey)
        }

        // insert the new list of keys into the db
        scope.launch {
            // first clear the db
            dataRepository.database.deleteAllFunctionKeys()

            // and insert the new values
            dataRepository.database.insertFunctionKeys(functionKeys)
        }
    }
}
