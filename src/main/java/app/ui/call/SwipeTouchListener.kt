/*
 * Touch listener that turns raw touches into swipe, tap and double-tap callbacks through a
 * GestureDetector. onTouch forwards every event to the detector, whose inner listener maps
 * gestures onto the open hook methods. Subclasses override the hooks they need. A hook's return
 * value becomes the detector's result, which the view takes as whether the event was consumed.
 */
package app.ui.call

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

open class SwipeTouchListener(ctx: Context) : View.OnTouchListener {
    val gestureDetector: GestureDetector = GestureDetector(ctx, SwipeGestureListener())

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Calling performClick keeps click accessibility events firing, since this listener
        // handles the touches itself.
        v.performClick()
        return gestureDetector.onTouchEvent(event)
    }

    protected open fun onSwipeLeft(): Boolean {
        return false
    }

    protected open fun onSwipeRight(): Boolean {
        return false
    }

    open fun onSwipeDown(): Boolean {
        return false
    }

    open fun onSwipeUp(): Boolean {
        return false
    }

    open fun onDoubleTap2(): Boolean {
        return false
    }

    open fun onSingleTap(): Boolean {
        throw NullPointerException()
    }

    inner class SwipeGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true claims the gesture at its first touch, so the detector keeps receiving
         * the rest of it.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onDoubleTap(event: MotionEvent): Boolean {
            return onDoubleTap2()
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return onSingleTap()
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            var result = false
            try {
                val diffY = e2.y - e1.y
                val diffX = e2.x - e1.x
                // The larger movement picks the axis, and both distance and speed must exceed 100.
                // Example: diffX -150, diffY 40 and velocityX -300 give onSwipeLeft, while diffX
                // 80 gives no callback.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        // A positive diffX means a rightward movement.
                        if (diffX > 0) {
                            result = onSwipeRight()
                        } else {
                            result = onSwipeLeft()
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            result = onSwipeDown()
                        } else {
                            result = onSwipeUp()
                        }
                    }
                }
            } catch (exception: Exception) {
                // Any exception leaves result false, so the fling counts as not handled.
                exception.printStackTrace()
            }
            return result
        }
    }

    companion object {
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }
}
