package com.nordemex.elnezo.ui.main.shared

import u.o.p

/**
 * Shows or hides the extended FAB through one observable flag.
 */
class ExtendedFABViewModel : BaseViewModel() {
    val visible = p<Boolean>()

    fun show() {
        visible.k(true)
    }

    fun hide() {
        visible.k(false)
    }
}
