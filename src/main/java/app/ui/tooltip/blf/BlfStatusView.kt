/*
 * Maps a numeric busy-lamp state to a tinted status icon with matching accessibility text.
 * setBlfState picks the case: -1 gives grey, 0 green, and 1 and 2 red, each applied through
 * applyColorState, which also stops any running animation. States 8 and 9 go to setAvailable,
 * which tints the icon green and starts an endless fade. Any other state leaves the icon as it is.
 */
package app.ui.tooltip.blf

import android.content.Context
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import app.phonebook.AppUtils
import mobile.app.sunrise.cloudpbx.R

class BlfStatusView {
    fun applyColorState(color: String, iStatus: ImageView, context: Context) {
        // Color names other than grey, green and red skip the tint and the text and only clear the
        // animation.
        when (color) {
            "grey" -> {
                iStatus.setColorFilter(
                    context.resources.getColor(
                        R.color.colorGrey,
                        null
                    )
                )
                iStatus.contentDescription = context.getString(R.string.content_description_bfl_status_unavailable)
                AppUtils.setAccessibilityTitle(
                    iStatus,
                    context.getString(R.string.content_description_bfl_status_unavailable)
                )
            }
            "green" -> {
                iStatus.setColorFilter(
                    context.resources.getColor(
                        R.color.colorGreen,
                        null
                    )
                )
                iStatus.contentDescription = context.getString(R.string.content_description_bfl_status_available)
                AppUtils.setAccessibilityTitle(
                    iStatus,
                    context.getString(R.string.content_description_bfl_status_available)
                )
            }
            "red" -> {
                iStatus.setColorFilter(
                    context.resources.getColor(
                        R.color.colorRed,
                        null
                    )
                )
                iStatus.contentDescription = context.getString(R.string.content_description_bfl_status_busy)
                AppUtils.setAccessibilityTitle(
                    iStatus,
                    context.getString(R.string.content_description_bfl_status_busy)
                )
            }
        }
        // This runs for every color string, matched or not, so a blinking icon from setAvailable
        // stops once a steady state is applied. The alpha of 1 set there stays in place.
        iStatus.clearAnimation()
    }

    fun setBlfState(blfState: Int, context: Context, iStatus: ImageView) {
        when (blfState) {
            -1 -> {
                applyColorState("grey", iStatus, context)
            }
            0 -> {
                applyColorState("green", iStatus, context)
            }
            1 -> {
                applyColorState("red", iStatus, context)
            }
            2 -> {
                applyColorState("red", iStatus, context)
            }
            // ringing states get the blinking green indicator
            8 -> setAvailable(iStatus, context)
            9 -> setAvailable(iStatus, context)

        }
    }

    fun setAvailable(
        iStatus: ImageView,
        context: Context
    ) {
        // Fades from 20% to full opacity over one second and repeats without end, until
        // clearAnimation in applyColorState stops it.
        val anim = AlphaAnimation(0.2f, 1.0f)
        anim.duration = 1000
        anim.repeatCount = Animation.INFINITE
        iStatus.alpha = 1f
        iStatus.setColorFilter(context.resources.getColor(R.color.colorGreen, null))
        iStatus.contentDescription = context.getString(R.string.content_description_bfl_status_available)
        // The accessibility title uses the ringing text, while the content description keeps the
        // available text.
        AppUtils.setAccessibilityTitle(iStatus, context.getString(R.string.ringing_list_element_ringing))
        iStatus.startAnimation(anim)
    }
}
