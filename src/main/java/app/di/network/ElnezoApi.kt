/*
 * Extends the voicemail, call-record and conference calls of ElnezoBaseApi with login, contact
 * search, call forwarding, click-to-dial and preferred-device operations. Each method hands back a
 * MutableLiveData holding a Resource, so callers observe it for the outcome rather than receiving
 * data directly.
 */
package app.di.network

import com.nordemex.elnezo.core.datamodel.call.Click2Dial
import com.nordemex.elnezo.core.datamodel.callforward.Destination
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.datamodel.callforward.Rule
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceAvailableData
import com.nordemex.elnezo.core.datamodel.login.Login
import com.nordemex.elnezo.core.datamodel.search.Search
import com.nordemex.elnezo.core.datamodel.userinfo.settings.PreferredDevice
import androidx.lifecycle.MutableLiveData

interface ElnezoApi: ElnezoBaseApi {

    /**
     * Takes the user name, the credentials and three client identification strings; the resulting
     * Login arrives through the returned LiveData.
     */
    fun login(username: String, credentials: String, clientString: String, clientDescription: String, clientVersion: String): MutableLiveData<Resource<Login>>

    fun searchContacts(extension: String, searchText: String, shard: Int, limit: Int, sort: String): MutableLiveData<Resource<List<Search>>>

    fun getCallforwardingProfiles(): MutableLiveData<Resource<ArrayList<Profile>>>

    fun getCallforwardingDestinations(): MutableLiveData<Resource<List<Destination>>>

    /**
     * Operations that change server state and carry no payload are typed Resource<Unit>.
     */
    fun activateCallforwardingProfile(profileUid: String): MutableLiveData<Resource<Unit>>

    fun updateCallforwardingRule(rule: Rule): MutableLiveData<Resource<Rule>>

    fun getCallforwardingDestination(callforwardingUid: String): MutableLiveData<Resource<Destination>>

    fun updateCallforwardingPassword(extension: String, accountNo: String, password: String): MutableLiveData<Resource<Unit>>

    fun getAudioConferenceAvailableData(dialinGroupId: Int, resourceId: String): MutableLiveData<Resource<List<AudioConferenceAvailableData>>>

    fun getClick2DialProfiles(): MutableLiveData<Resource<List<Click2Dial>>>

    fun deleteClick2DialProfile(profileUid: Int): MutableLiveData<Resource<Unit>>

    fun getPreferredDevice(): MutableLiveData<Resource<PreferredDevice>>

    /**
     * Unlike getPreferredDevice, this variant names the extension and the device id explicitly.
     */
    fun getPreferredDeviceFor(extension: String, deviceId: Int): MutableLiveData<Resource<PreferredDevice>>
}
