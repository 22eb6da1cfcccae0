/*
 * Each smoothScrollToPosition call builds a new LinearSmoothScroller, aims it at the requested
 * position and starts it, with the speed per pixel taken from the screen density.
 */
package com.nordemex.elnezo.ui.main.shared

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** Linear layout manager whose smooth scrolling runs at a fixed 300 ms per inch. */
class SmoothScrollLinearLayoutManager(context: Context,
                                      attrs: AttributeSet?,
                                      defStyleAttr: Int,
                                      defStyleRes: Int
) :
    LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes)
{
    private val appContext: Context = context

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val smoothScroller =  object : LinearSmoothScroller(appContext) {
            protected override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                val MILLISECONDS_PER_INCH = 300f
                // Dividing by density keeps the physical speed constant: at 480 dpi this is 300 /
                // 480 = 0.625 ms per pixel, and a denser screen gets fewer ms per pixel.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
            }
        }
        // startSmoothScroll rejects a scroller whose target position has not been set.
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
