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
    var profile: Profile? = null
    var profileLiveData: MutableLiveData<Profile?> = MutableLiveData<Profile?>().apply { value = null }

    var profiles = ArrayList<Profile>()

    fun fetchProfiles(): MutableLiveData<Resource<ArrayList<Profile>>> {
        return dataRepository.getCallforwardingProfiles()
    }

    /**
     * Returns the first rule of the profile held in profileLiveData, not profile;
     * null when no profile is set or it has no rules.
     */
    fun getProfileDestinationRule(): Rule? {
        var rule: Rule? = null

        val rules = profileLiveData.value?.rules

        if (rules != null && rules.isNotEmpty()) {
            rule = profileLiveData.value!!.rules[0]
        }

        return rule
    }

    /**
     * Holds the given profile (null when there is none) and tells the profile's observers.
     */
    fun updateProfile(profile: Profile?) {
        this.profile = profile
        profileLiveData.value = profile
    }
}
