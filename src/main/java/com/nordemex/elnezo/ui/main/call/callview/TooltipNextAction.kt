/*
 * Click handler for a tooltip's next button. It dismisses the current balloon, then builds the
 * following step from the fragment's tooltipHelper and shows it above the call menu toggle. That
 * second balloon is the last step: its cancel button is hidden, its button reads done, and
 * clicking it closes the balloon through IntroDialogDismissListener.
 */
package com.nordemex.elnezo.ui.main.call.callview

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.call.ui.list.IntroDialogDismissListener
import app.ui.call.TooltipBalloonBuilder
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.showAlignTop
import mobile.app.sunrise.cloudpbx.R

/**
 * TooltipNextAction - Creates a next action for tooltip
 */
class TooltipNextAction(
    private val fragment: CallFragment,
    private val balloon: Balloon
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Dismissed first so that only the new tooltip is on screen.
        balloon.dismiss()
        // The builder gets no real text here; title, subtitle and button text are set on the built
        // content view below.
        val builder = fragment.tooltipHelper
            .buildTooltip(
                fragment.requireContext(),
                "",
                0,
                TooltipBalloonBuilder.Companion.TooltipPosition(
                    aboveOrBelow = false,
                    alignBalloon = true,
                    topOrBottomMargin = 0
                ),
                true,
                false
            )

        // A bottom arrow at position 0.5 points down from the middle of the balloon toward the
        // toggle it is shown above.
        builder.setArrowOrientation(ArrowOrientation.BOTTOM)
        builder.setArrowPosition(0.5F)

        val nextBalloon = builder.build()
        // These ids must exist in the builder's layout, or the setText and setVisibility calls
        // below throw.
        val exitButton = nextBalloon.getContentView().findViewById<TextView>(R.id.tooltip_cancel_btn)
        val nextButton = nextBalloon.getContentView().findViewById<TextView>(R.id.tooltip_next_btn)
        val titleText = nextBalloon.getContentView().findViewById<TextView>(R.id.tooltip_title)
        val subtitleText = nextBalloon.getContentView().findViewById<TextView>(R.id.tooltip_subtitle)

        titleText.setText(fragment.getString(R.string.tooltip_call_detail_call_actions_title))
        subtitleText.setText(fragment.getString(R.string.tooltip_call_detail_call_actions_subtitle))
        nextButton.setText(fragment.getString(R.string.tooltip_btn_done))

        exitButton.setVisibility(View.GONE)
        nextButton.setVisibility(View.VISIBLE)
        nextButton.setOnClickListener(IntroDialogDismissListener(fragment, nextBalloon))

        val callMenuToggle = fragment.requireView().findViewById<RelativeLayout>(
            R.id.fragment_call_btn_callmenutoggle
        )
        callMenuToggle.showAlignTop(nextBalloon)
    }
}
