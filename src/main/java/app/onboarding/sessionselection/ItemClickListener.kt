/*
 * Holds one SipResponse with a callback and, on every click of the view it is attached to, passes
 * that stored response to the callback.
 */
package app.onboarding.sessionselection

import android.view.View
import com.nordemex.elnezo.ui.start.onboarding.shared.SipResponse

class ItemClickListener : View.OnClickListener {

    private val callback: (SipResponse) -> Unit
    private val response: SipResponse

    constructor(callback: (SipResponse) -> Unit, response: SipResponse) {
        this.callback = callback
        this.response = response
    }

    override fun onClick(view: View) {
        callback.invoke(response)
    }
}
