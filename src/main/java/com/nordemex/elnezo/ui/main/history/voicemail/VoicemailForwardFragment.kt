/*
 * Shows a form for forwarding one voicemail by email. In onViewCreated it reads the VoicemailItem
 * from the "Item" argument and fills the subject and message fields from the session user's name
 * and extension and the voicemail's date and caller. It then gives this fragment to the watchers
 * on the email and subject fields and to the forward button's click listener. updateForwardButton
 * enables or disables that button using isFormValid, which needs the view to exist because
 * requireView throws otherwise.
 */
package com.nordemex.elnezo.ui.main.history.voicemail

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.phonebook.AppUtils
import app.datasource.ElnezoRepository
import app.session.Session
import app.factories.history.voicemail.EmailWatcher
import app.factories.history.voicemail.ForwardSubmitListener
import app.factories.history.voicemail.SubjectWatcher
import com.google.android.material.textfield.TextInputEditText
import com.nordemex.elnezo.ui.main.shared.MissedWaitingIndicatorViewModel
import com.nordemex.elnezo.ui.shared.SubFragment
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

class VoicemailForwardFragment(): SubFragment() {

    /**
     * Used by the voicemailViewModel delegate, so it must be injected before that property is
     * first read.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory
    @Inject
    lateinit var dataRepository: ElnezoRepository

    /**
     * Scoped to the host activity, so it is the same instance other fragments in that activity
     * get.
     */
    val missedWaitingIndicatorViewModel: MissedWaitingIndicatorViewModel by activityViewModels()
    /**
     * Created lazily with the injected factory and scoped to this fragment.
     */
    val voicemailViewModel: VoicemailViewModel by viewModels { factory }
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var voicemailItem: VoicemailItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu is never called.
        setHasOptionsMenu(true)
    }

    /**
     * Only hides two items added elsewhere; if either id is missing from the menu, findItem gives
     * null and setting isVisible throws.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.findItem(R.id.action_activate_dnd).isVisible = false
        menu.findItem(R.id.action_callforward).isVisible = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The view returned by super is ignored; the inflated form is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_voicemail_forward, container, false)

    }

    override fun onPause() {

        // Runs before super.onPause while the view is still available.
        AppUtils.hideSoftKeyboard(requireActivity(), view)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Puts the cursor in the email field, the one left empty by onViewCreated.
        requireView().findViewById<TextInputEditText>(R.id.voicemail_forward_email).requestFocus()
        AppUtils.toggleSoftKeyboard(requireActivity())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The arguments must hold a VoicemailItem under "Item"; a missing or different value makes
        // the cast throw.
        voicemailItem = (arguments?.get("Item")) as VoicemailItem
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.fragment_voicemail_forward_btn))

        // If the session has no user info, the string template writes "null null".
        val name = "${Session.userInfo?.user?.firstname} ${Session.userInfo?.user?.lastname}"
        // Because the subject starts filled, only the email field needs input for isFormValid to
        // pass.
        requireView().findViewById<TextInputEditText>(R.id.voicemail_forward_subject)
            .setText(Editable.Factory.getInstance().newEditable(getString(R.string.forward_voicemail_title, name, Session.userInfo?.activeUserExtension?.extensionNumber)))


        requireView().findViewById<TextInputEditText>(R.id.voicemail_forward_message).setText(
            Editable.Factory.getInstance().newEditable(getString(
                R.string.forward_voicemail_text,
                name,
                Session.userInfo?.activeUserExtension?.extensionNumber,
                AppUtils.formatTimestampString(voicemailItem.voicemail.created.toString(),true),
                voicemailItem.voicemail.callerIdName,
                voicemailItem.voicemail.callerIdNum))
        )

        requireView().findViewById<TextInputEditText>(R.id.voicemail_forward_email)
            .addTextChangedListener(EmailWatcher(this))

        requireView().findViewById<TextInputEditText>(R.id.voicemail_forward_subject)
            .addTextChangedListener(SubjectWatcher(this))

        requireView().findViewById<TextView>(R.id.voicemail_forward_btn)
            .setOnClickListener(ForwardSubmitListener(this))

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun isFormValid(): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher((requireView().findViewById<TextInputEditText>(R.id.voicemail_forward_email)).text.toString()).matches() &&
                (requireView().findViewById<TextInputEditText>(R.id.voicemail_forward_subject)).text.toString().isNotEmpty()
    }

    /**
     * Sets the enabled flag, text style and tint together so the button's look always matches
     * whether it can be clicked.
     */
    fun updateForwardButton() {
        if (isFormValid()){
            requireView().findViewById<TextView>(R.id.voicemail_forward_btn).apply {
                isEnabled = true
                setTextAppearance(R.style.NfonButtonActive)
                backgroundTintList = ColorStateList.valueOf(requireContext().resources.getColor(R.color.activeButtonColor, requireContext().theme))
            }
        } else {
            requireView().findViewById<TextView>(R.id.voicemail_forward_btn).apply {
                isEnabled = false
                setTextAppearance(R.style.NfonButtonInactive)
                backgroundTintList = ColorStateList.valueOf(requireContext().resources.getColor(R.color.inactive_button_color_tint, requireContext().theme))
            }
        }
    }

    companion object {

        const val DEFAULT_INDEX = 0
    }
}
