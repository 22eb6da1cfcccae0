package com.nordemex.elnezo.ui.main.settings.callforward.shared

import androidx.lifecycle.ViewModel

import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.datamodel.callforward.Rule

import app.di.network.ElnezoApi
import app.di.network.Resource

import androidx.lifecycle.MutableLiveData

import java.util.ArrayList

import javax.inject.Inject

class CallForwardingProfileViewModel @Inject constructor(private val dataRepository: ElnezoApi) : ViewModel() {
    var selectedProfile: Profile? = null
    var selectedProfileLiveData: MutableLiveData<Profile?> = MutableLiveData<Profile?>().apply { k(null) }

    var profiles = ArrayList<Profile>()

    fun fetchProfiles(): MutableLiveData<Resource<ArrayList<Profile>>> {
        return dataRepository.getCallforwardingProfiles()
    }

    /**
     * Returns the first rule of the profile held in selectedProfileLiveData, not selectedProfile;
     * null when no profile is set or it has no rules.
     */
    fun getFirstRule(): Rule? {
        var rule: Rule? = null

        val rules = selectedProfileLiveData.value?.rules

        if (rules != null && rules.isNotEmpty()) {
            rule = selectedProfileLiveData.value!!.rules[0]
        }

        return rule
    }

}
