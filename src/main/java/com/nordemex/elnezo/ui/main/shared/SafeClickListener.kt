/*
 * Function object that passes each view click to the wrapped lambda.
 */
package com.nordemex.elnezo.ui.main.shared

import android.view.View

class SafeClickListener(val listener: (View) -> Unit) : (View) -> Unit {
    override fun invoke(view: View) {
        listener(view)
    }
}
