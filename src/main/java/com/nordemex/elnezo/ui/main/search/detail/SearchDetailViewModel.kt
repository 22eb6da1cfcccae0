/*
 * Holds state without logic: two lists of integer-and-string pairs for selected and available
 * numbers, plus an optional audio conference detail.
 */
package com.nordemex.elnezo.ui.main.search.detail

import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceDetail
import com.nordemex.elnezo.ui.main.shared.BaseViewModel
import javax.inject.Inject

class SearchDetailViewModel @Inject constructor(

) : BaseViewModel() {
    val selectedNumbers: ArrayList<Pair<Int, String>> = ArrayList()
    val availableNumbers: ArrayList<Pair<Int, String>> = ArrayList()

    var conferenceDetail: AudioConferenceDetail? = null
}
