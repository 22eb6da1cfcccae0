/*
 * Bottom app bar whose coordinator behavior is AlwaysHideBottomAppBarOnScrollBehavior instead of
 * the default one.
 */
package com.nordemex.elnezo.ui.main.shared

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomappbar.BottomAppBar

class AlwaysHideBottomAppBar(context: Context, attrs: AttributeSet?) : BottomAppBar(context, attrs) {
    private var scrollBehavior: AlwaysHideBottomAppBarOnScrollBehavior? = null
    override fun getBehavior(): Behavior {
        // Built on first request; after that the same instance is returned every time.
        if (scrollBehavior == null) {
            scrollBehavior = AlwaysHideBottomAppBarOnScrollBehavior()
        }
        return scrollBehavior!!
    }
}
