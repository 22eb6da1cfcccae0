package com.nordemex.elnezo.ui.main.settings.callforward.shared

import com.nordemex.elnezo.core.datamodel.callforward.Destination
import com.nordemex.elnezo.ui.main.settings.shared.twolineditem.TwoLinedOnlineViewModel

import app.datasource.ElnezoRepository

import androidx.lifecycle.MutableLiveData

import java.util.ArrayList

import javax.inject.Inject

class CallForwardingDestinationViewModel @Inject constructor(dataRepository: ElnezoRepository)
    : TwoLinedOnlineViewModel<Destination>() {
    var firstDestination: Destination? = null
    var secondDestination: Destination? = null
    var thirdDestination: Destination? = null
    var fourthDestination: Destination? = null
    var fifthDestination: Destination? = null
    /**
     * Each live value starts as null, matching the unset destination slot.
     */
    var firstDestinationLiveData: MutableLiveData<Destination?> = MutableLiveData<Destination?>().apply { k(null) }
    var secondDestinationLiveData: MutableLiveData<Destination?> = MutableLiveData<Destination?>().apply { k(null) }
    var thirdDestinationLiveData: MutableLiveData<Destination?> = MutableLiveData<Destination?>().apply { k(null) }
    var fourthDestinationLiveData: MutableLiveData<Destination?> = MutableLiveData<Destination?>().apply { k(null) }
    var fifthDestinationLiveData: MutableLiveData<Destination?> = MutableLiveData<Destination?>().apply { k(null) }
    var allDestinations = ArrayList<Destination>()

    /**
     * Appends the non-null slots in order first to fifth, so unset slots are skipped; e.g. only
     * first and third set gives two items. Items are appended without clearing, so calling twice
     * duplicates them.
     */
    fun collectDestinations() {
        val list = ArrayList<Destination>()
        firstDestination?.let { list.add(it) }
        secondDestination?.let { list.add(it) }
        thirdDestination?.let { list.add(it) }
        fourthDestination?.let { list.add(it) }
        fifthDestination?.let { list.add(it) }
        items.addAll(list)
    }
}
