/*
 * Searches phone destinations for call forwarding. With contacts permission, it fills the view
 * model's shared result list from matching local contacts. With no permission or no match, it
 * offers the typed text itself when that text validates as a phone number. Choosing a result
 * normalizes its plain number and asks the data repository for a call-forwarding destination; a
 * successful result becomes the view model's selected destination. A contacts-permission panel is
 * hidden on start and re-evaluated on every resume, and its button is wired to
 * ContactPermissionClickListener.
 */
package app.search.phone

import android.Manifest
import android.content.pm.PackageManager
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import app.phonebook.AppUtils
import app.phonebook.PhoneNumberUtils
import app.phonebook.PhoneNumberValidator
import app.callforward.search.destination.DestinationSearchItem
import app.contacts.local.LocalContactService
import app.factories.callforward.shared.DestinationSelectListener
import com.nordemex.elnezo.core.datamodel.callforward.Destination
import com.nordemex.elnezo.core.datamodel.search.LocalSearchResult
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchViewPagerFragment
import kotlinx.android.synthetic.main.fragment_destination_search_view_pager.*
import mobile.app.sunrise.cloudpbx.R
import javax.inject.Inject

class DestinationPhoneSearchFragment : DestinationSearchViewPagerFragment(), DestinationSelectListener {
    
    companion object
    
    @Inject
    lateinit var localContactService: LocalContactService
    
    override fun onDestinationClicked(item: Destination) {
        
        // A missing plain number is treated as an empty string before normalization and
        // validation.
        val phoneFormatPlain = item.phoneNumberFormatPlain ?: ""
        val phoneNumberPlain = PhoneNumberUtils.normalize(phoneFormatPlain)
        if (PhoneNumberValidator.isPhoneNumber(phoneNumberPlain)) {
            // The result is observed against the view lifecycle, so updates stop once the view is
            // destroyed, and every click starts a new observation.
            viewModel.dataRepository.getCallforwardingDestination(phoneNumberPlain).observe(viewLifecycleOwner, Observer { result ->
                when (result?.status) {
                    Status.LOADING -> {
                        search_result_loading.visibility = View.VISIBLE
                    }
                    Status.ERROR -> {
                        Log.d("DestinationPhoneSearchFragment", "Error creating phone number in backend: $result")
                        search_result_loading.visibility = View.GONE
                        
                        showToast(R.string.callforwarding_phonenumbers_error_create)
                    }
                    Status.SUCCESS -> {
                        search_result_loading.visibility = View.GONE
                        // A success without data is reported with the same toast as an error.
                        if (result.data != null) {
                            // Writing selectedDestination hands the resolved destination to
                            // whoever observes the shared view model.
                            viewModel.selectedDestination.value = result.data
                        } else {
                            showToast(R.string.callforwarding_phonenumbers_error_create)
                        }
                    }
                    else -> {}
                }
            })
        } else {
            showToast(R.string.fragment_callforwarding_destination_invalid_number_format)
        }
    }
    
    override fun search(searchString: String, offset: Int) {
        // Clearing first makes each query replace the previous list; offset is not used by this
        // local search.
        viewModel.searchResults.clear()
        
        if (hasContactsPermission()) {
            // Use local search
            val localContacts = ArrayList<LocalSearchResult>()
            // The list is passed in to be filled, so it is read afterwards instead of using a
            // return value.
            localContactService.searchContacts(searchString, localContacts)
            if (localContacts.isNullOrEmpty()) {
                updateSearchState(searchString)
            } else {
                // Each contact becomes an EXTERNAL destination with id 0, named after the contact
                // and carrying its number, so a click later resolves it through
                // onDestinationClicked.
                localContacts.forEach {
                    viewModel.searchResults.add(
                        DestinationSearchItem(
                            listOf(it.number),
                            -1,
                            Destination(0, it.displayName, "EXTERNAL", null, it.number, null, null, it.number, null, false)
                        )
                    )
                }
            }
        }  else {
            updateSearchState(searchString)
        }
        
        // A single notification after all additions covers the cleared, local and fallback
        // outcomes alike.
        mSearchAdapter.notifyDataSetChanged()
    }
    
    override fun onStart() {
        super.onStart()
        
        // onResume runs after this and shows the panel again if the permission is still missing.
        no_permission_local_contact_cl.visibility = View.GONE
    }
    
    /**
     * Offers the search string itself as destination when it is a phone number,
     * otherwise shows the no-result or the missing-permission panel.
     */
    private fun updateSearchState(searchString: String) {
        // Example: a typed string that validates is offered as a PHONENUMBER destination and both
        // panels hide. For a name, the no-result panel shows if permission exists, and the
        // permission panel shows otherwise.
        if (PhoneNumberValidator.isPhoneNumber(searchString)) {
            fragment_search_no_result.visibility = View.GONE
            no_permission_local_contact_cl.visibility = View.GONE
            
            viewModel.searchResults.add(
                DestinationSearchItem(listOf(searchString),
                    -1,
                    Destination(0, searchString, "PHONENUMBER", null, searchString, null, null, searchString, null, false)
                )
            )
        } else {
            if (hasContactsPermission()) {
                fragment_search_no_result.visibility = View.VISIBLE
                no_permission_local_contact_cl.visibility = View.GONE
            } else {
                fragment_search_no_result.visibility = View.GONE
                no_permission_local_contact_cl.visibility = View.VISIBLE
            }
        }
    }
    
    private fun hasContactsPermission(): Boolean {
        // True only when READ_CONTACTS is currently granted.
        return if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CONTACTS
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            false
        } else {
            true
        }
    }
    
    override fun onResume() {
        super.onResume()
        
        // Checking on each resume lets the panel update after returning from the settings page or
        // the permission dialog.
        if (!hasContactsPermission()) {
            no_permission_local_contact_cl.visibility = View.VISIBLE
            no_permission_text.text = getString(R.string.elnezo_needs_permissions_to_get_access_to_the_phone_contacts, getString(R.string.APP_NAME))
            
            AppUtils.hideSoftKeyboard(requireActivity(), requireView().rootView)
            
            no_permission_button.setOnClickListener(ContactPermissionClickListener(this))
        }  else {
            no_permission_local_contact_cl.visibility = View.GONE
        }
        
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
}
