/*
 * Submits the voicemail forward form. If the form is valid and a voicemail is set, it reads email,
 * subject and message from the fragment's view and passes them with the voicemail id to
 * forwardVoicemail. The reply is observed on the view lifecycle. On success a toast is shown; a
 * voicemail still marked new then gets its flag cleared on the server, with ForwardResultObserver
 * closing the screen afterwards, while any other voicemail closes the screen at once. On error
 * only a toast is shown, and other states are ignored.
 */
package app.factories.history.voicemail

import com.nordemex.elnezo.core.network.Status

import android.view.View
import androidx.lifecycle.Observer
import app.di.network.Resource
import com.google.android.material.textfield.TextInputEditText
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailForwardFragment
import mobile.app.sunrise.cloudpbx.R

class ForwardSubmitListener(val fragment: VoicemailForwardFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An invalid form sends nothing and shows no message here.
        if (fragment.isFormValid() && fragment.voicemailItem != null) {
            val voicemailId = fragment.voicemailItem.voicemail.id
            val emailInputEditText = fragment.requireView().findViewById<TextInputEditText>(R.id.voicemail_forward_email)
            val emailText = emailInputEditText.text.toString()
            val subjectInputEditText = fragment.requireView().findViewById<TextInputEditText>(R.id.voicemail_forward_subject)
            val subjectText = subjectInputEditText.text.toString()
            val messageInputEditText = fragment.requireView().findViewById<TextInputEditText>(R.id.voicemail_forward_message)
            val messageText = messageInputEditText.text.toString()
            fragment.dataRepository.forwardVoicemail(voicemailId, emailText, subjectText, messageText)
                .observe(fragment.viewLifecycleOwner, object : Observer<Resource<Any?>> {
                    override fun onChanged(resource: Resource<Any?>) {
                        when (resource.status) {
                            Status.SUCCESS -> {
                                fragment.messageService.showToast(fragment.getString(R.string.voicemail_forward_success_message))
                                if (fragment.voicemailItem.voicemail.newStatus) {
                                    val viewModel = fragment.voicemailViewModel
                                    val voicemailItemId = fragment.voicemailItem!!.voicemail.id
                                    // The call passes false for this extension and voicemail id.
                                    // The back stack is popped only in ForwardResultObserver's
                                    // success branch, so the screen stays open if this request
                                    // fails.
                                    viewModel.dataRepository.setVoiceMailMwi(viewModel.extensionName, viewModel.extensionNumber, voicemailItemId, false).observe(fragment.viewLifecycleOwner, ForwardResultObserver(fragment))
                                } else {
                                    fragment.activity?.supportFragmentManager?.popBackStack()
                                }
                            }
                            Status.ERROR -> fragment.messageService.showToast(fragment.getString(R.string.voicemail_forward_error_message))
                            else -> {}
                        }
                    }
                })
        }
    }
}
