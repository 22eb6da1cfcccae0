package com.nordemex.elnezo.ui.main.shared

import u.o.p

class UserModuleViewModel : BaseViewModel() {
    /**
     * Flag for whether the user module is shown.
     */
    val moduleVisible = p<Boolean>()
}
