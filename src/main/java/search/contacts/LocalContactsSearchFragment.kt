/*
 * Search tab for contacts stored on the device. onResume shows a permission panel with a request
 * button when READ_CONTACTS is missing, and onPause hides that panel. loadPage rebuilds
 * searchItems from scratch and then refreshes the adapter. When permission is missing or nothing
 * matches, updateEmptyState picks between a dialable phone-number item, the no-result view and the
 * permission panel.
 */
package search.contacts

import android.Manifest
import android.view.View
import app.callforwarding.PermissionUtils
import app.contacts.local.LocalContactService
import app.phonebook.AppUtils
import app.phonebook.PhoneNumberValidator
import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.core.datamodel.search.LocalSearchResult
import com.nordemex.elnezo.ui.main.search.shared.SearchItem
import com.nordemex.elnezo.ui.main.search.shared.SearchType
import com.nordemex.elnezo.ui.main.search.shared.SearchViewPagerFragment
import kotlinx.android.synthetic.main.fragment_search_result.*
import mobile.app.sunrise.cloudpbx.R

class LocalContactsSearchFragment : SearchViewPagerFragment() {

    /**
     * Replaced by a new instance on every loadPage that has permission, and null until the first
     * such search.
     */
    private var contactSearcher: LocalContactService? = null

    companion object {
    }

    override fun onPause() {
        super.onPause()
        // Hidden on pause so the panel is decided afresh when onResume checks the permission
        // again.
        no_permission_local_contact_cl.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()

        if (!hasContactsPermission()) {
            no_permission_local_contact_cl.visibility = View.VISIBLE
            no_permission_text.text =
                getString(R.string.elnezo_needs_permissions_to_get_access_to_the_phone_contacts, getString(R.string.APP_NAME))
            // Hides the keyboard so it does not cover the permission text and button.
            AppUtils.hideSoftKeyboard(requireActivity(), requireView().rootView)

            no_permission_button.setOnClickListener(PermissionRequestClickListener(this))
        } else {
            no_permission_local_contact_cl.visibility = View.GONE
        }
    }

    override fun loadPage(searchString: String, offset: Int) {
        // Cleared first so each load replaces earlier results. offset is not used, and all local
        // matches are loaded at once.
        searchItems.clear()
        if (!hasContactsPermission()) {
            updateEmptyState(searchString)
        } else {

            val localSearchResults = arrayListOf<LocalSearchResult>()
            contactSearcher = LocalContactService(requireContext())
            // Fills localSearchResults in place; the list passed in starts empty.
            contactSearcher!!.searchContacts(searchString, localSearchResults)
            if (localSearchResults.isEmpty()) {
               updateEmptyState(searchString)
            } else {
                localSearchResults.forEach {
                    // Each result becomes a LOCAL item with its single number, the fixed -1 and
                    // empty-string arguments, a closed card, and its contact source kept.
                    searchItems.add(
                        SearchItem(
                            it.displayName,
                            listOf(it.number),
                            -1,
                            "",
                            SearchType.LOCAL,
                            CardState.CLOSED,
                            contactSource = it.contactSource
                        )
                    )
                }
            }
        }

        // Runs on every path, including the empty ones, so stale rows vanish after the clear.
        getSearchAdapter().notifyDataSetChanged()
    }

    private fun updateEmptyState(searchString: String) {
        // Example: a search for "0441234567" with no matching contacts (if the validator accepts
        // it) yields one PHONENUMBER item holding that string, with both panels hidden, even
        // without permission.
        if (PhoneNumberValidator.isPhoneNumber(searchString)) {
            fragment_search_no_result.visibility = View.GONE
            no_permission_local_contact_cl.visibility = View.GONE
            searchItems.add(
                SearchItem(
                    searchString, listOf(searchString),
                    -1, "", SearchType.PHONENUMBER, CardState.CLOSED
                )
            )
        } else if (hasContactsPermission()) {
            // Permission is granted but nothing was found, so the no-result view is shown.
            fragment_search_no_result.visibility = View.VISIBLE
            no_permission_local_contact_cl.visibility = View.GONE
        } else {
            // No permission and not a phone number, so the permission panel takes the place of the
            // no-result view.
            fragment_search_no_result.visibility = View.GONE
            no_permission_local_contact_cl.visibility = View.VISIBLE
        }
    }

    /**
     * Check the Contacts tab is allowed to retrieve local device contacts
     */
    private fun hasContactsPermission() =
        PermissionUtils.hasPermission(requireContext(), Manifest.permission.READ_CONTACTS)

    /**
     * Returns the list unchanged; local results get no further filtering.
     */
    override fun filterResults(filterSearchResults: ArrayList<SearchItem>): ArrayList<SearchItem> {
        return filterSearchResults
    }
}
