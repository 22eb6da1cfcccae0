/*
 * Shows the details of one call record taken from the fragment arguments. onCreateView inflates
 * the layout through data binding, and onViewCreated gets the view model, stores the record in it,
 * then fills the icon, title, redirect or local row, time, duration and number. Clicks on rows
 * place calls through placeCall, and long clicks copy numbers through the companion helper. The
 * contact action button hands off to ContactActionListener, which reads the view model back
 * through the companion accessor, so it only works after onViewCreated has run.
 */
package app.callrecord.detail

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import app.phonebook.AppUtils
import app.ui.binding.ItemToolbarBinding
import app.factories.shared.BaseExtensionFragment
import app.factories.shared.PhoneNumberCopier
import com.nordemex.elnezo.core.datamodel.call.CallInfo
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import com.nordemex.elnezo.ui.main.history.callrecord.detail.CallRecordsDetailViewModel
import mobile.app.sunrise.cloudpbx.R

class CallRecordDetailFragment : BaseExtensionFragment() {

    /**
     * Set in onCreateView and read later, so it is lateinit; only the contact number view is
     * reached through it, while the other views are looked up with findViewById.
     */
    lateinit var binding: ItemToolbarBinding

    companion object {

        /**
         * Copies s using the fragment's context and the messageService it inherits from the base
         * class; used by the long clicks on the redirect row and on the contact number.
         */
        fun copyText(fragment: CallRecordDetailFragment, s: String) {
            PhoneNumberCopier().copyPhoneNumber(fragment.requireContext(), fragment.messageService, s)
        }

        /**
         * Exposes the private view model to ContactActionListener; the field is only assigned in
         * onViewCreated, so calling this earlier throws UninitializedPropertyAccessException.
         */
        fun getCallRecordsDetailViewModel(fragment: CallRecordDetailFragment):CallRecordsDetailViewModel {
            return fragment.callRecordsDetailViewModel
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is neither inflated here nor passed to super, so this only hides two items that
        // are already in the menu; the framework calls it because onCreateView calls
        // setHasOptionsMenu(true).
        val dndMenu = menu.findItem(R.id.action_activate_dnd)
        dndMenu.isVisible = false

        val callForwardMenu = menu.findItem(R.id.action_callforward)
        callForwardMenu.isVisible = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        setHasOptionsMenu(true)
        binding = DataBindingUtil.inflate<ItemToolbarBinding>(
            inflater,
            R.layout.fragment_call_records_detail,
            container,
            false
        ).apply {
            // Ties binding expressions to the view's lifecycle rather than the fragment's, so
            // observers stop when the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
        }

        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null factory falls back to the default one; the model is scoped to this fragment and
        // survives configuration changes with it.
        callRecordsDetailViewModel =
            ViewModelProviders.of(
                this, null
            )[CallRecordsDetailViewModel::class.java]

        // The arguments must hold a CallRecord under "Item"; a missing bundle or key makes the
        // non-null cast throw. The record is stored before any of the name getters below are
        // called.
        val callRecord = arguments?.get("Item") as CallRecord
        callRecordsDetailViewModel.callRecord = callRecord
        setTitle(callRecordsDetailViewModel.getRemoteName())
        // Only ordinals are compared, so reordering the enum constants changes the icon; every
        // direction other than 0 gets the outgoing icon.
        when(callRecordsDetailViewModel.callRecord.direction.ordinal){
           // incoming call
           0-> {
                // Every incoming status other than ordinal 1 gets the plain incoming icon.
                when(callRecordsDetailViewModel.callRecord.status.ordinal){
                    // missed call
                    1-> {
                        requireView().findViewById<ImageView>(R.id.detail_history_view_icon)
                            .apply {
                                setImageResource(R.drawable.ic_icon_call_missed_solid_black)
                                this.imageTintList = ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.callHistoryMissedItemColor
                                    )
                                )
                                this.contentDescription = getString(R.string.content_description_call_records_missed_call)
                            }
                    }

                    else->{
                        requireView().findViewById<ImageView>(R.id.detail_history_view_icon)
                            .apply {
                                setImageResource(R.drawable.ic_icon_call_incoming_solid_black)
                                this.imageTintList = ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.nonClickableIconColor
                                    )
                                )
                                this.contentDescription = getString(R.string.content_description_call_records_incoming_call)
                            }
                    }
                }
            }
            else ->{
                requireView().findViewById<ImageView>(R.id.detail_history_view_icon)
                    .apply {
                        setImageResource(R.drawable.ic_icon_call_outgoing_solid_black)
                        this.imageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                context,
                                R.color.nonClickableIconColor
                            )
                        )
                        this.contentDescription = getString(R.string.content_description_call_records_outgoing_call)
                    }
            }
        }

        // The row appears if either the number or the display name is present; with only
        // referDisplayName set, the title is filled but the subtitle and click listeners are left
        // as they were.
        if(!callRecordsDetailViewModel.callRecord.refer.isNullOrEmpty() || !callRecordsDetailViewModel.callRecord.referDisplayName.isNullOrEmpty())
        {
           requireView().findViewById<View>(R.id.call_records_detail_redirected).setVisibility(View.VISIBLE)
           requireView().findViewById<View>(R.id.divider_redirected).setVisibility(View.VISIBLE)
           requireView().findViewById<TextView>(R.id.item_redirected_title).apply {
               this.setText(callRecordsDetailViewModel.getReferName())
           }

           val redirectedPhoneContact: String? = callRecordsDetailViewModel.callRecord.refer
           if (!redirectedPhoneContact.isNullOrEmpty()) {
               requireView().findViewById<TextView>(R.id.item_redirected_subtitle).apply {
                   text = redirectedPhoneContact
                   requireView().findViewById<TextView>(R.id.item_redirected_subtitle).visibility = View.VISIBLE
                   // Hides the subtitle when it would repeat the title, e.g. refer "1234" with
                   // getReferName() also returning "1234".
                   if (redirectedPhoneContact == callRecordsDetailViewModel.getReferName()){
                       requireView().findViewById<TextView>(R.id.item_redirected_subtitle).visibility = View.GONE
                   }
               }

               requireView().findViewById<View>(R.id.call_records_detail_redirected).apply {
                   setOnClickListener{
                       // redirectedPhoneContact is known to be non-empty inside this branch, so
                       // the empty-string fallback is never taken.
                       placeCall(CallInfo(callRecordsDetailViewModel.getReferName(),
                           redirectedPhoneContact ?: ""
                       ))
                   }
                   setOnLongClickListener{
                       copyText(this@CallRecordDetailFragment, redirectedPhoneContact ?: "")
                       true
                   }
               }

           }


       }

       // Writes into the same row and views as the redirect block above, so when both kinds of
       // data exist, the local title, subtitle and click action replace the redirect ones, while
       // the redirect long-click copy stays attached.
       if(!callRecordsDetailViewModel.callRecord.local.isNullOrEmpty() || !callRecordsDetailViewModel.callRecord.localDisplayName.isNullOrEmpty())
       {
           requireView().findViewById<View>(R.id.call_records_detail_redirected).setVisibility(View.VISIBLE)
           requireView().findViewById<View>(R.id.divider_redirected).setVisibility(View.VISIBLE)
           requireView().findViewById<TextView>(R.id.item_redirected_title).apply {
               this.setText(callRecordsDetailViewModel.getLocalName())
           }

           val localPhoneContact: String? = callRecordsDetailViewModel.callRecord.local
           if (!localPhoneContact.isNullOrEmpty()) {
               requireView().findViewById<TextView>(R.id.item_redirected_subtitle).apply {
                   text = localPhoneContact;
                   requireView().findViewById<TextView>(R.id.item_redirected_subtitle).visibility = View.VISIBLE
                   if (localPhoneContact == callRecordsDetailViewModel.getLocalName()){
                       requireView().findViewById<TextView>(R.id.item_redirected_subtitle).visibility = View.GONE
                   }
               }

               // No long-click listener is set for the local number.
               requireView().findViewById<View>(R.id.call_records_detail_redirected).setOnClickListener{
                   placeCall(CallInfo(callRecordsDetailViewModel.getLocalName(),
                       localPhoneContact ?: ""
                   ))
               }
           }
       }

       requireView().findViewById<TextView>(R.id.detail_history_view_time).apply {
           text = AppUtils.formatTimestampString(callRecordsDetailViewModel.callRecord.timestamp, true)
       }

       requireView().findViewById<TextView>(R.id.detail_history_view_duration).apply {
           // duration holds seconds as a string: null or empty gives an empty label, otherwise
           // "75" is parsed to 75 and passed to formatSecondsAsClock; a non-numeric string makes
           // toInt throw NumberFormatException.
           text =
               if (callRecordsDetailViewModel.callRecord.duration.isNullOrEmpty()) {
                   ""
               } else
                   AppUtils.formatSecondsAsClock(callRecordsDetailViewModel.callRecord.duration!!.toInt())
       }

       binding.callRecordsDetailContactNumber.apply {
           text = callRecordsDetailViewModel.callRecord.remote
       }

       requireView().findViewById<ImageView>(R.id.call_records_detail_contact_action).apply {
           // The listener reads the view model when clicked, so it sees the record stored above.
           setOnClickListener(ContactActionListener(this@CallRecordDetailFragment))
       }
       requireView().findViewById<TextView>(R.id.call_records_detail_contact_number).apply {
           // A null remote copies an empty string.
           setOnLongClickListener{
               copyText(this@CallRecordDetailFragment, callRecordsDetailViewModel.callRecord.remote ?: "")
               true
           }
       }
    }

    /**
     * Assigned in onViewCreated and read through the companion accessor; all of the view setup
     * above reads the record it holds.
     */
    private lateinit var callRecordsDetailViewModel: CallRecordsDetailViewModel

}
