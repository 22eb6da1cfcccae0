/*
 * Binds one conference row in the in-call list: the title, a member-count subtitle, the
 * more-options button and the manage button. Each view is looked up by id and skipped when the
 * layout lacks it. Clicks go to MoreOptionsClickListener and ManageButtonClickListener, which call
 * back into this holder, and a tap on the title opens ConferenceHeaderDialogFragment for the
 * conference's UUID.
 */
package app.call.conference.item

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.call.conference.header.ConferenceHeaderDialogFragment
import app.call.service.CallController
import app.call.shared.ui.CallEventListener
import app.call.shared.ui.CallHeaderViewHolder
import app.phonebook.AppUtils
import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import com.nordemex.elnezo.ui.main.call.callview.conference.ConferenceViewModel
import mobile.app.sunrise.cloudpbx.R

class ConferenceItemViewHolder(view: View,
                               callMenuClickListener: CallEventListener,
                               callService: CallController): CallHeaderViewHolder<ConferenceViewModel>(view, callMenuClickListener, callService) {

    override fun bindModel(model: ConferenceViewModel) {
        val viewModel = model
        val conference = viewModel.conference

        val view = itemView
        //call title aka number
        val titleView = view.findViewById<TextView>(R.id.fragment_call_incall_list_element_caller_title)
        // matches needs the whole name to fit: "K1234-5678-K9012a" gets the dynamic conference
        // label, while "K1234-5678-K9012" is not relabelled because \w+ needs at least one more
        // character.
        if (conference.name.matches("K[0-9]{4}-[0-9]{4}-K[0-9]{4}\\w+".toRegex()) && titleView != null) {
            titleView.text = itemView.context.getString(R.string.call_fragment_dynamic_conference_name)
        }

        // A tap on the row opens the conference call's own screen, as an in-call row does.
        itemView.setOnClickListener { callMenuClickListener.onCallSelected(viewModel.id) }

        // A tap on the conference's title shows its header dialog: the PINs and the dial-in numbers.
        titleView?.setOnClickListener {
            // The view's context is cast to FragmentActivity to reach its fragment manager, and
            // the dialog's class name serves as the tag.
            ConferenceHeaderDialogFragment().apply { arguments = Bundle().apply { putString("conferenceUUID", conference.uuid) } }
                .show((itemView.context as FragmentActivity).supportFragmentManager, ConferenceHeaderDialogFragment::class.java.simpleName)
        }

        //subtitle aka number of members in conference
        var numberInConference: String? = null
        val subtitleText = view.findViewById<TextView>(R.id.fragment_call_incall_list_element_caller_subtitle)
        if (subtitleText != null) {
            val participantCount = conference.size
            // Exactly one member gets the singular text. Any other count, 0 included, goes through
            // the plural format with the number as a string.
            numberInConference = if (participantCount == 1)
                itemView.context.getString(R.string.fragment_call_conference_item_member_count_one_subtitle)
            else
                itemView.context.getString(R.string.fragment_call_conference_item_member_count_subtitle, conference.size.toString())
        }
        subtitleText?.text = numberInConference

        //call menu click listener
        val moreButton = view.findViewById<ImageView>(R.id.fragment_call_incall_list_element_caller_more)
        if (moreButton != null) {
            if (callState === CallState.RINGING) { //during ringing, more button is not enabled
                moreButton.alpha = 0.4f
                moreButton.isEnabled = false
            } else {
                moreButton.isEnabled = true
                moreButton.alpha = 1f
                // Reads the title text at bind time, so it reflects the dynamic-conference
                // relabelling above.
                moreButton.contentDescription = itemView.context.getString(R.string.content_description_more_options_for, titleView?.getText())
            }
            // Attached in both cases. While ringing, the disabled button delivers no clicks, and
            // once a later bind enables it, the same kind of listener works.
            moreButton.setOnClickListener(MoreOptionsClickListener(this, moreButton, titleView, viewModel))
        }

        val manageViewButtonContainer = view.findViewById<View>(R.id.manage_conference_container)
        // Recomputed on every bind, so a row recycled from a held conference is shown again.
        if (manageViewButtonContainer != null) manageViewButtonContainer.visibility = if (viewModel.isOnHold) View.GONE else View.VISIBLE

        val manageConferenceButton = view.findViewById<TextView>(R.id.manage_conference_button)

        // Collects members that are moderators and whose caller id AppUtils.isOwnNumber accepts.
        // If there are none, the button shows the participant label; otherwise it keeps the
        // layout's text.
        val list = ArrayList<Member>()
        for(member in conference.members.values)
            if(member.moderator && AppUtils.isOwnNumber(member.callerIdNum))
                list.add(member)
        var showManageBtn = list.isNotEmpty()

        if(!showManageBtn && manageConferenceButton != null)
            manageConferenceButton.text = itemView.context.getString(R.string.conference_item_participant)

        if(manageConferenceButton != null)
            // The click listener is set whichever label shows, so both cases reach
            // onConferenceSelected.
            manageConferenceButton.setOnClickListener(ManageButtonClickListener(this, viewModel))
    }

}
