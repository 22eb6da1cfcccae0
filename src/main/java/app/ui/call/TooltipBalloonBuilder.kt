package app.ui.call

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * Class that builds balloon library tooltips
 */
class TooltipBalloonBuilder @Inject constructor() {

    /**
     * Create a tooltip with the given settings
     *
     * @param context: android context of application
     * @param preferenceName: name of shared preference for persistence
     * @param showCounts: remaining tooltip shows until persistence
     * @param tooltipPosition: data class holding positioning info
     * @param autoDismiss: if tooltip should automatically dismiss
     * @param persistence: if tooltip should persist when shown certain amount of times
     *
     * @return Builder: builder that can be used to build the tooltip
     */
    fun buildTooltip(
        context: Context,
        preferenceName: String,
        showCounts: Int,
        tooltipPosition: TooltipPosition,
        autoDismiss: Boolean,
        persistence: Boolean
    ): Balloon.Builder {
        // Sizes are converted from dp with the system display metrics, not those of the passed
        // context, so a context-level density override has no effect here.
        return Balloon.Builder(context).apply {
            arrowSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics
            ).roundToInt()
            widthRatio = 0.85f
            cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2.0f, Resources.getSystem().displayMetrics
            )
            alpha = 1.0f
            marginBottom = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics
            ).roundToInt()
            // This margin is replaced further down by the position-dependent margin on the same
            // side.
            setMarginBottom(6)
            marginTop = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics
            ).roundToInt()
            // Overridden below as well, so only the margin on the arrow's far side keeps any
            // value.
            setMarginTop(6)
            // the builder has its own member named R, so the resource class is written out
            backgroundColor = ContextCompat.getColor(
                context,
                mobile.app.sunrise.cloudpbx.R.color.colorWhite
            )
            marginLeft = 0
            layoutRes = mobile.app.sunrise.cloudpbx.R.layout.tooltip
            balloonAnimation = BalloonAnimation.FADE
            dismissWhenTouchOutside = autoDismiss // Auto dismiss when clicked somewhere else
            // The back-button setting is written only when auto dismiss is off. With auto dismiss
            // on, the builder keeps whatever value it already had.
            if (!autoDismiss) {
                isFocusable = autoDismiss // Dismiss on back button click
            }
            arrowPositionRules = if (tooltipPosition.alignBalloon) {
                ArrowPositionRules.ALIGN_BALLOON
            } else {
                ArrowPositionRules.ALIGN_ANCHOR
            }
            // Above the anchor, the arrow points down from the balloon's bottom edge. Below the
            // anchor, it points up from the top.
            setArrowOrientation(if (tooltipPosition.aboveOrBelow) ArrowOrientation.BOTTOM else ArrowOrientation.TOP)
            // The caller's margin goes only on the side away from the arrow. For example, with
            // aboveOrBelow and a margin of 10, this side gets 0 and the next line gets 10.
            setMarginBottom(if (tooltipPosition.aboveOrBelow) 0 else tooltipPosition.topOrBottomMargin)
            setMarginTop(if (tooltipPosition.aboveOrBelow) tooltipPosition.topOrBottomMargin else 0)

            // Without persistence no preference name is set, so the show count is not tracked
            // either.
            if (persistence) {
                this.preferenceName = preferenceName // A unique name for the sharedPreferenceName.
                showTimes = showCounts // Show times
            }
        }
    }

    companion object {
        /**
         * Positioning flags read by buildTooltip. topOrBottomMargin is applied to one side only,
         * chosen by aboveOrBelow.
         */
        data class TooltipPosition(
            val aboveOrBelow: Boolean,
            val alignBalloon: Boolean,
            val topOrBottomMargin: Int
        )
    }
}
