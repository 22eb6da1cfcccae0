/*
 * Keeps five call forwarding destination slots (busy, hang-up, voicemail, contact, external).
 * setupDestinations fills them from the server list plus placeholders, and each select method
 * replaces one slot and pushes it to that slot's LiveData. populateDestinations copies the
 * non-null slots, in fixed order, into the inherited items list, and clearDestinations empties
 * that list. items is only ever appended to, so clearDestinations must run before
 * populateDestinations is called again, or entries repeat.
 */
package com.nordemex.elnezo.ui.main.settings.callforward.shared

import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.callforward.Destination
import com.nordemex.elnezo.ui.main.settings.shared.twolineditem.TwoLinedOnlineViewModel

import app.datasource.ElnezoRepository

import androidx.lifecycle.MutableLiveData

import java.util.ArrayList

import javax.inject.Inject

class CallForwardingDestinationViewModel @Inject constructor(private val dataRepository: ElnezoRepository)
    : TwoLinedOnlineViewModel<Destination>() {
    /**
     * Only setupDestinations and the select methods write these slots, in order busy, hang-up,
     * voicemail, contact and external; populateDestinations reads them.
     */
    var firstDestination: Destination? = null
    var secondDestination: Destination? = null
    var thirdDestination: Destination? = null
    var fourthDestination: Destination? = null
    var fifthDestination: Destination? = null
    /**
     * Each live value starts as null, matching the unset destination slot. The slots are, in
     * order, busy, hang-up, voicemail, contact and external.
     */
    var selectedBusyDestination: MutableLiveData<Destination?> = MutableLiveData<Destination?>().apply { value = null }
    var selectedHangupDestination: MutableLiveData<Destination?> = MutableLiveData<Destination?>().apply { value = null }
    var selectedVoiceMailDestination: MutableLiveData<Destination?> = MutableLiveData<Destination?>().apply { value = null }
    var selectedContactDestination: MutableLiveData<Destination?> = MutableLiveData<Destination?>().apply { value = null }
    var selectedExternalDestination: MutableLiveData<Destination?> = MutableLiveData<Destination?>().apply { value = null }
    var allDestinations = ArrayList<Destination>()

    fun populateDestinations() {
        // Null slots are skipped. If the server sent no HANGUP entry, the list holds busy,
        // voicemail, contact and external: four rows, not five.
        val list = ArrayList<Destination>()
        firstDestination?.let { list.add(it) }
        secondDestination?.let { list.add(it) }
        thirdDestination?.let { list.add(it) }
        fourthDestination?.let { list.add(it) }
        fifthDestination?.let { list.add(it) }
        // addAll appends: calling this twice without clearDestinations gives ten rows instead of
        // five.
        items.addAll(list)
    }

    /**
     * The repository's LiveData is returned as it is; this class adds no state of its own to it.
     */
    override fun fetchItems(): MutableLiveData<Resource<List<Destination>>> = dataRepository.getCallforwardingDestinations()

    fun clearDestinations() = items.clear()

    /**
     * The plain slot feeds populateDestinations and the LiveData tells observers. Assigning value
     * is LiveData.setValue, so these select methods must run on the main thread.
     */
    fun selectBusy(destination: Destination) { firstDestination = destination; selectedBusyDestination.value = destination }

    fun selectHangup(destination: Destination) { secondDestination = destination; selectedHangupDestination.value = destination }

    fun selectVoiceMail(destination: Destination) { thirdDestination = destination; selectedVoiceMailDestination.value = destination }

    fun selectContact(destination: Destination) { fourthDestination = destination; selectedContactDestination.value = destination }

    fun selectExternal(destination: Destination) { fifthDestination = destination; selectedExternalDestination.value = destination }

    /**
     * Fills the slots from the destinations the server offers (busy, hang-up, the user's
     * voicemail). The contact and external slots, unless already chosen, get a placeholder named
     * by the given texts, which the user replaces through the search.
     */
    fun setupDestinations(data: List<Destination>, defaultPhoneNumberDisplayname: String, defaultContactDisplayname: String) {
        // when takes the first matching branch: a BUSY or HANGUP entry is never checked for
        // voicemail. Of several matches, the last one wins, and entries matching nothing are
        // ignored. Slots missing from data keep their earlier values.
        data.forEach {
            when {
                it.discriminator == "BUSY" -> firstDestination = it
                it.discriminator == "HANGUP" -> secondDestination = it
                it.isUsersVoicemail -> thirdDestination = it
            }
        }
        // The null checks keep a contact or number picked earlier through selectContact or
        // selectExternal when this runs again.
        if (fourthDestination == null) fourthDestination = Destination(CallForwardingBaseTabFragment.EMPTY_INDEX, defaultContactDisplayname,
                "CONTACT.phonenumber.empty", null, null, null, null, null, null, false)
        if (fifthDestination == null) fifthDestination = Destination(CallForwardingBaseTabFragment.EMPTY_INDEX, defaultPhoneNumberDisplayname,
                "EXTERNAL.phonenumber.empty", null, null, null, null, null, null, false)
    }
}
