/*
 * Turns a view click into a callback with the bound item's name and service number, read at click
 * time.
 */
package com.nordemex.elnezo.ui.main.search.detail

import android.view.View
import com.nordemex.elnezo.ui.main.search.shared.SearchItem

class BindItemClickListener(
    private val listener: (text: String, serviceNumber : String) -> Unit,
    private val item: SearchItem
) : (View) -> Unit {
    override fun invoke(v: View) {
        listener.invoke(item.name, item.serviceNumber)
    }

}
