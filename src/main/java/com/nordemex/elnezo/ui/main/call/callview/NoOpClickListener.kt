/*
 * Shared click listener that ignores every click, for views that need one.
 */
package com.nordemex.elnezo.ui.main.call.callview

import android.view.View

val NoOpClickListener = View.OnClickListener {
}
