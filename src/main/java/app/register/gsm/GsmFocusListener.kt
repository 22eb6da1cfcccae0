/*
 * Hides the soft keyboard when the number field loses focus, unless a Next action has already set
 * the fragment's imeDone flag.
 */
package app.register.gsm

import android.view.View
import app.phonebook.AppUtils

class GsmFocusListener(private val fragment: RegisterGsmFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus && !fragment.imeDone)
            AppUtils.hideSoftKeyboard(fragment.requireActivity(), view)
    }
}
