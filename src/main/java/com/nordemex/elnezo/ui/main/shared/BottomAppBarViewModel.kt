package com.nordemex.elnezo.ui.main.shared

import u.o.p

/**
 * Exposes visibility of the bottom app bar; show only ever emits true.
 */
open class BottomAppBarViewModel : BaseViewModel() {
    val visible = p<Boolean>()

    fun show() {
        visible.k(true)
    }
}
