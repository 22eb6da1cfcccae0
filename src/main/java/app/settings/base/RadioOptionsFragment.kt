/*
 * Base class for settings pages that offer choices as radio buttons. Each subclass fills in
 * `setUpContent`, which onViewCreated calls before the superclass setup. `addRadioButton` adds a
 * styled, full-width button to a given RadioGroup, using the padding fields as they stand at call
 * time.
 */
package app.settings.base

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.view.ContextThemeWrapper
import com.nordemex.elnezo.ui.shared.SubFragment
import mobile.app.sunrise.cloudpbx.R

/**
 * This class contains logic for the radio options pages.
 */
abstract class RadioOptionsFragment : SubFragment() {
    /**
     * `id` becomes the button's view id, which is what RadioGroup reports as checked. Ids should
     * therefore be distinct within one group.
     */
    fun addRadioButton(text: String, id: Int, radioGroup: RadioGroup) {
        val radioButton = RadioButton(
            ContextThemeWrapper(context, R.style.NfonRadioButton)
        )
        radioButton.layoutParams = RadioGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        radioButton.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        radioButton.text = text
        radioButton.setTextColor(requireContext().getColor(R.color.textColorTitle))
        radioButton.compoundDrawablePadding = drawablePaddingPx
        radioButton.id = id
        // Sized in sp, so the text follows the user's font scale setting.
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        radioGroup.addView(radioButton)
    }

    abstract fun setUpContent()

    /**
     * Both paddings are in pixels and are read when each button is built, so set them before
     * calling `addRadioButton`. At 0 the buttons have no padding.
     */
    var paddingPx: Int = 0
    var drawablePaddingPx: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The content is built before `super.onViewCreated`, so the buttons already exist when the
        // base class setup runs.
        setUpContent()
        super.onViewCreated(view, savedInstanceState)
    }
}
