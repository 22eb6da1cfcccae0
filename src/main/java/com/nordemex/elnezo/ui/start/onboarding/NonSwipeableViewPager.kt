package com.nordemex.elnezo.ui.start.onboarding

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * A viewpager that cannot be swiped by the user.
 */
class NonSwipeableViewPager : ViewPager {
    constructor(context: Context?) : super(context!!) {
        setMyScroller()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        setMyScroller()
    }

    /**
     * Override the Scroller instance with our own class so we can change the
     * duration
     */
    private fun setMyScroller() {
        try {
            // The Scroller is swapped by reflection on the private field, so the pager never lets
            // callers set a page-change duration.
            val scroller = ViewPager::class.java.getDeclaredField("mScroller")
            scroller.isAccessible = true
            scroller[this] = FixedDurationScroller(context)
        } catch (e: Exception) {
            // If the field is absent or inaccessible, the default scroller stays and pages change
            // with its usual timing.
            e.printStackTrace()
        }
    }


    /**
     * Returning false here and in onTouchEvent drops all touch input, so pages change only through
     * code.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    /**
     * Every scroll lasts 350 ms with deceleration, whatever duration the pager asks for.
     */
    class FixedDurationScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {
        override fun startScroll(x: Int, y: Int, dx: Int, dy: Int, duration: Int) {
            // Ignore received duration, use fixed one instead
            super.startScroll(x, y, dx, dy, 350)
        }
    }
}
