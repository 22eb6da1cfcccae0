package com.nordemex.elnezo.ui.main.shared

import javax.inject.Inject
import u.o.y_2

class InAppRatingViewModel @Inject constructor() : y_2() {
    /**
     * Starts at 1, counting the current session.
     */
    var sessionCount = 1
}
