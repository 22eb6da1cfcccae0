package app.di.network

import com.nordemex.elnezo.core.datamodel.call.Click2Dial
import com.nordemex.elnezo.core.datamodel.callforward.Destination
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.datamodel.callforward.Rule
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceAvailableData
import com.nordemex.elnezo.core.datamodel.login.Login
import com.nordemex.elnezo.core.datamodel.search.Search
import com.nordemex.elnezo.core.datamodel.userinfo.settings.PreferredDevice
import u.o.p

/**
 * Adds login, search, call forwarding, click-to-dial and device calls on top of the base API.
 */
interface ElnezoApi: ElnezoBaseApi {

    /**
     * The login POST is the one request exempt from the 401 logout and the one checked for the
     * captcha header.
     */
    fun login(username: String, credentials: String, clientString: String, clientDescription: String, clientVersion: String): p<Resource<Login>>

    /**
     * shard, limit and sort are passed through unchanged to the contact search.
     */
    fun searchContacts(extension: String, searchText: String, shard: Int, limit: Int, sort: String): p<Resource<List<Search>>>

    fun getCallforwardingProfiles(): p<Resource<ArrayList<Profile>>>

    fun getCallforwardingDestinations(): p<Resource<List<Destination>>>

    fun activateCallforwardingProfile(profileUid: String): p<Resource<Unit>>

    fun updateCallforwardingRule(rule: Rule): p<Resource<Rule>>

    fun getCallforwardingDestination(callforwardingUid: String): p<Resource<Destination>>

    fun updateCallforwardingPassword(extension: String, accountNo: String, password: String): p<Resource<Unit>>

    fun getAudioConferenceAvailableData(dialinGroupId: Int, resourceId: String): p<Resource<List<AudioConferenceAvailableData>>>

    fun getClick2DialProfiles(): p<Resource<List<Click2Dial>>>

    fun deleteClick2DialProfile(profileUid: Int): p<Resource<Unit>>

    fun getPreferredDevice(): p<Resource<PreferredDevice>>

    fun getPreferredDeviceFor(extension: String, deviceId: Int): p<Resource<PreferredDevice>>
}
