/*
 * Click handler for the tooltip close button: it sets a shown flag in shared preferences, then
 * dismisses the balloon.
 */
package com.nordemex.elnezo.ui.main.call.callview

import android.view.View
import com.skydoves.balloon.Balloon
import mobile.app.sunrise.cloudpbx.R

/**
 * TooltipDismissAction - Creates a dismiss action for tooltip
 */
class TooltipDismissAction(
    private val fragment: CallFragment,
    private val balloon: Balloon
) : (View) -> Unit {
    override fun invoke(it: View) {
        // apply() writes asynchronously, and the safe calls skip the write if edit() yields null.
        fragment.sharedPreferences.edit()?.putBoolean(
            fragment.requireContext().getString(R.string.sharedpreference_introduction_detail_view_dialog_shown),
            true
        )?.apply()
        balloon.dismiss()
    }
}
