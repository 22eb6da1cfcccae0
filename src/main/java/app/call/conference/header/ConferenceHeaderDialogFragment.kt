/*
 * Shows the PINs and dial-in numbers of the conference behind the active call. onCreateView reads
 * the conference UUID argument. onViewCreated matches the active call's number to a conference in
 * ConferenceRegistry, builds two lists of (drawable id, text) pairs for ConferenceNumbersAdapter,
 * then asks the repository for the service details. ConferenceDetailsObserver later appends the
 * external numbers to phoneNumbers. findHeaderView caches view lookups, and onDestroyView empties
 * that cache.
 */
package app.call.conference.header

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.RecyclerView
import dagger.android.support.AndroidSupportInjection
import app.call.service.CallController
import app.conference.stream.ConferenceRegistry
import app.datasource.ElnezoRepository
import com.nordemex.elnezo.core.service.call.CallState
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

class ConferenceHeaderDialogFragment : AppCompatDialogFragment() {

    @Inject lateinit var dataRepository: ElnezoRepository
    @Inject lateinit var callService: CallController

    var conferenceUuid: String? = null
    var headerViewCache: HashMap<Int, View>? = null

    var pinNumbers: ArrayList<Pair<Int, String>> = ArrayList()
    /**
     * The adapter built in onViewCreated keeps this exact list, so ConferenceDetailsObserver must
     * add to it rather than replace it.
     */
    var phoneNumbers: ArrayList<Pair<Int, String>> = ArrayList()

    companion object {}

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // lifecycle callback reads them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    fun findHeaderView(id: Int): View? {
        if (headerViewCache == null)
            headerViewCache = HashMap()
        var v: View? = headerViewCache!![id]
        if (v == null) {
            // Before onCreateView has returned a view, or after it is destroyed, lookups return
            // null and nothing is cached.
            val root = view ?: return null
            v = root.findViewById(id)
            headerViewCache!![id] = v
        }
        return v
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        if (arguments != null) {
            val bundle = requireArguments()
            val uuid = bundle.getString("conferenceUUID")
            conferenceUuid = uuid
        }
        val root = inflater.inflate(R.layout.conference_header_dialog, container, false)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views of the destroyed hierarchy, so a recreated view is looked up afresh instead
        // of returning stale views.
        headerViewCache?.clear()
    }

    override fun onStart() {
        super.onStart()
        this.dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //Get the number of the active call
        val callNumber = callService.getIncomingCalls().firstOrNull { it.status == CallState.ACTIVE }?.number

        //Get the current conference
        val conference = callNumber?.let { ConferenceRegistry.audioConferences.firstOrNull{ it.extensionNumber == callNumber } }

        // The UUID argument only gates this block. The conference shown is the one whose extension
        // number matches the first ACTIVE call, and nothing is filled if no call is active or no
        // conference matches.
        val uuid = conferenceUuid
        if (uuid != null) {
            if(conference != null) {
                //Set Pin Numbers, each item is a pair of resource Id/drawable and the pin Number
                val pinData = ArrayList<Pair<Int, String>>()

                // Each PIN row appears only when that PIN is non-empty. The crown icon also makes
                // ConferenceNumbersAdapter label the row as host, and the contact icon labels it
                // as participant.
                if (conference.adminPin?.isNotEmpty() == true)
                    pinData.add(Pair(R.drawable.ic_icon_crown_solid_black, conference.adminPin!!))

                if (conference.userPin.isNotEmpty())
                    pinData.add(Pair(R.drawable.ic_icon_contact_solid_black, conference.userPin))

                pinNumbers = pinData
                val pinAdapter = ConferenceNumbersAdapter(pinData)
                val pinRV = findHeaderView(R.id.conference_header_dialog_pin_rv) as RecyclerView
                pinRV.adapter = pinAdapter


                //Set Phone Numbers
                //First initialise it as the internal number
                phoneNumbers = ArrayList()
                phoneNumbers.add(Pair(R.drawable.ic_icon_conference_call_solid_black, conference.extensionNumber))
                val phoneAdapter = ConferenceNumbersAdapter(phoneNumbers)
                val phoneRV = findHeaderView(R.id.conference_header_dialog_phone_rv) as RecyclerView
                phoneRV.adapter = phoneAdapter

                //Then load the conference details that has the list of external phone numbers
                dataRepository.getAudioConferenceService(conference.serviceNumber.toInt())
                    .observe(viewLifecycleOwner, ConferenceDetailsObserver(this))
            }
        }

        //Set close button
        val closeButton = findHeaderView(R.id.close_Button_header_dialog) as TextView
        // The close button is wired even when no conference was found, so the dialog can always be
        // dismissed.
        closeButton.setOnClickListener {
            dismiss()
        }
    }

}
