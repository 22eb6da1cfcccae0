/*
 * Turns a view click into a callback with the text captured at construction.
 */
package com.nordemex.elnezo.ui.main.search.detail

import android.view.View

class BindTextClickListener(
    private val listener: (text: String) -> Unit,
    private val text: String
) : (View) -> Unit {
    override fun invoke(v: View) {
        listener.invoke(text)
    }

}
