package com.nordemex.elnezo.ui.main.shared

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomappbar.BottomAppBar

/**
 * Reacts to every nested scroll, including unconsumed distance, so scrolling at a list edge still
 * counts.
 */
class AlwaysHideBottomAppBarOnScrollBehavior : BottomAppBar.Behavior() {
    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: BottomAppBar,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Any downward scroll, consumed or not, slides the bar down; upward scroll slides it up; zero movement on
        // both axes does nothing.
        if ((dyConsumed <= 0) && (dyUnconsumed <= 0)) {
            if ((dyConsumed < 0) || (dyUnconsumed < 0)) { slideUp(child) }
        }
        else { slideDown(child) }
    }
}
