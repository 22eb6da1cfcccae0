package com.nordemex.elnezo.ui.main.settings.callforward.shared

import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.datamodel.callforward.Rule

import app.di.network.ElnezoApi
import app.di.network.Resource

import u.o.p
import u.o.y_2

import java.util.ArrayList

import javax.inject.Inject

class CallForwardingProfileViewModel @Inject constructor(private val dataRepository: ElnezoApi) : y_2() {
    var selectedProfile: Profile? = null
    var selectedProfileLiveData: p<Profile?> = p<Profile?>().apply { k(null) }

    var profiles = ArrayList<Profile>()

    fun fetchProfiles(): p<Resource<ArrayList<Profile>>> {
        return dataRepository.getCallforwardingProfiles()
    }

    /**
     * Returns the first rule of the profile held in selectedProfileLiveData, not selectedProfile;
     * null when no profile is set or it has no rules.
     */
    fun getFirstRule(): Rule? {
        var rule: Rule? = null

        val rules = selectedProfileLiveData.d()?.rules

        if (rules != null && rules.isNotEmpty()) {
            rule = selectedProfileLiveData.d()!!.rules[0]
        }

        return rule
    }

}
