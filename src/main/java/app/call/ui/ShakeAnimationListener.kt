/*
 * Animation listener that, when an animation ends, schedules a ShakeTask after 500 ms on a new
 * non-daemon timer thread named "shake"; it ignores start and repeat events.
 */
package app.call.ui

import android.view.animation.Animation
import java.util.Timer
import java.util.TimerTask

class ShakeAnimationListener : Animation.AnimationListener {
    class ShakeTask : TimerTask() {
        override fun run() {
        }
    }

    override fun onAnimationEnd(animation: Animation?) {
        Timer("shake", false).schedule(ShakeTask(), 500L)
    }

    override fun onAnimationRepeat(animation: Animation?) {}
    override fun onAnimationStart(animation: Animation?) {}
}
