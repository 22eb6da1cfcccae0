/*
 * Long-click listener that copies the SIP user's unique device id to the clipboard through
 * PhoneNumberCopier and shows a copied message through the fragment's message service.
 */
package app.support

import android.view.View
import app.factories.shared.PhoneNumberCopier
import com.nordemex.elnezo.core.datamodel.userinfo.sip.SipUser
import com.nordemex.elnezo.ui.main.settings.support.SupportFragment
import mobile.app.sunrise.cloudpbx.R

class SupportCopyIdListener(private val sipUser: SipUser, private val fragment: SupportFragment) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        val phoneNumberCopier = PhoneNumberCopier()
        val text = sipUser.uniqueDeviceId.toString()

        if (text.isNotEmpty()) {
            phoneNumberCopier.copyToClipboard(
                    fragment.requireContext(),
                    fragment.messageService,
                    R.string.id_copied_to_clipboard,
                    text,
                    "COPYID")
        }

        // Returns true even when nothing was copied, so every long click is reported as consumed.
        return true
    }
}
