/*
 * Holds the signed-in user's state for the whole process as a singleton: user info, SIP identity,
 * the voice token's expiry and authorization header, call-through, DND, profile and call flags,
 * ringtone and preferred device. setUserInfo is the entry point that stores the user info and
 * derives tokenExpiry and authorizationHeader from its voice token, and logout resets the user's
 * data. Some flags are also pushed to MutableLiveData for observers; postValue delivers those
 * updates later on the main thread. The fields are plain vars with no synchronization.
 */
package app.session

import android.content.ContentResolver
import android.content.Context
import android.util.Base64

import com.google.gson.Gson
import com.nordemex.elnezo.core.datamodel.callthrough.CallThroughInfo
import com.nordemex.elnezo.core.datamodel.ringtone.RingtoneItem
import com.nordemex.elnezo.core.datamodel.userinfo.UserInfo
import com.nordemex.elnezo.core.datamodel.userinfo.settings.PreferredDevice
import com.nordemex.elnezo.core.datamodel.userinfo.sip.SipUser

import java.io.File
import java.util.UUID

import mobile.app.sunrise.cloudpbx.R

import androidx.lifecycle.MutableLiveData

object Session {

    var sipUser: SipUser? = null

    var sipDisplayName: String? = null

    var clientUuid: String? = null

    var tokenValid: Boolean = false
        set(value) {
            field = value
        }
        get() = field

    /**
     * Voice token expiry in seconds since the epoch, taken from the JWT exp claim. It is 0 until
     * setUserInfo decodes a token and again after logout, and a 0 makes isTokenExpiringSoon return
     * true.
     */
    var tokenExpiry: Long = 0
        set(value) {
            field = value
        }
        get() = field

    /**
     * Target for Gson when parsing the decoded JWT payload; only exp is read, through expiry.
     */
    private data class JWTPayload(
        private val customer: String?,
        private val extension: String?,
        private val exp: Long
    ) {
        val expiry get() = exp
    }


    /**
     * setPreferredDevice must run before getPreferredDevice, or the lateinit access throws; logout
     * does not clear it.
     */
    private lateinit var preferredDevice: PreferredDevice

    var callThroughInfo: CallThroughInfo? = null

    var callThroughActive: Boolean = false

    var userInfo: UserInfo? = null
        private set

    var dndEnabled: Boolean = false
        private set

    private var profileActive: Boolean = false

    private var dndState: MutableLiveData<Boolean>? = null

    lateinit var ringTone: RingtoneItem

    /**
     * Builds the bundled default ringtone on first use and caches it; a ringtone assigned earlier
     * is returned unchanged.
     */
    fun getRingtone(context: Context): RingtoneItem {
        if (!::ringTone.isInitialized) ringTone =
            RingtoneItem(getDefaultRingtoneName(context), getRingtoneUri(context))
        return ringTone
    }

    fun getDefaultRingtoneName(context: Context): String =
        context.getString(R.string.default_ringtone_name, context.getString(R.string.app_name))

    // Resource URI of the bundled ringtone: android.resource://<package>/raw/nfonringtone
    fun getRingtoneUri(context: Context) =
        ContentResolver.SCHEME_ANDROID_RESOURCE + File.pathSeparator + File.separator + File.separator + context.packageName + "/raw/nfonringtone"


    var username: String = ""

    var domain: String = ""

    var authorizationHeader: String = "Bearer"


    fun getPreferredDevice(): PreferredDevice = preferredDevice


    /**
     * The JVM name differs because the property already generates a getter called getClientUuid.
     * When no UUID is stored, or a blank one is, this creates a random UUID and keeps it, so later
     * calls return the same value until logout clears it.
     */
    @JvmName("obtainClientUuid")
    fun getClientUuid(): String? {
        if (clientUuid.isNullOrBlank()) clientUuid = UUID.randomUUID().toString()
        return clientUuid
    }

    /**
     * True only when the user info lists a module equal to "phone"; missing user info or a missing
     * module list gives false.
     */
    fun hasPhoneModule(): Boolean =
        userInfo?.modules?.filter { it == "phone" }?.let { it.isNotEmpty() } ?: false


    /**
     * Works in seconds: with the clock at 1,000,000 s the threshold is 1,086,400, so an expiry of
     * 1,050,000 counts as expiring soon.
     */
    fun isTokenExpiringSoon(): Boolean {
        val expireThreshold = System.currentTimeMillis() / 1000 + 24 * 60 * 60
        return tokenExpiry < expireThreshold
    }


    fun hasUserInfo(): Boolean = userInfo != null

    /**
     * Forgets everything of the signed-in user; the ringtone, a device setting, stays.
     */
    fun logout(context: Context) {
        // domain and the preferred device are not reset here.
        sipUser = null
        sipDisplayName = null
        clientUuid = null
        userInfo = null
        callThroughInfo = null
        callThroughActive = false
        tokenValid = false
        tokenExpiry = 0
        username = ""
        authorizationHeader = "Bearer"
        profileName = ""
        profileActive = false
        // Goes through the setter so that an attached DND observer also receives false.
        setDndEnabled(false)
    }

    fun setDndEnabled(value: Boolean) {
        dndEnabled = value
        dndState?.postValue(value)
    }

    var profileName = ""

    /**
     * A null value stores false in profileActive but posts null to profileActiveState, so
     * observers must handle null.
     */
    fun setProfileActive(value: Boolean?, profileName: String) {
        this.profileName = profileName
        profileActive = value ?: false
        profileActiveState.postValue(value)
    }

    var profileActiveState: MutableLiveData<Boolean?> = MutableLiveData()

    fun setPreferredDevice(device: PreferredDevice) {
        preferredDevice = device
    }


    var userInfoRefreshState: MutableLiveData<Boolean?> = MutableLiveData(false)


    /**
     * Posts only when the value differs from the last delivered one, so observers are not woken
     * for repeats; a post that is still pending is not compared.
     */
    fun setUserInfoRefresh(value: Boolean) {
        if (value != userInfoRefreshState.value) {
            userInfoRefreshState.postValue(value)
        }
    }

    /** Cleared by CallIsStopedObserver when the call stops. */
    var callActive: Boolean = false
        private set

    fun setCallActive(value: Boolean) {
        callActive = value
    }

    var nightModeState: MutableLiveData<Boolean?> = MutableLiveData(false)

    fun setNightMode(value: Boolean) {
        nightModeState.postValue(value)
    }

    /**
     * Stores the user info first, then reads the expiry from the voice token's payload and builds
     * the authorization header.
     */
    fun setUserInfo(userInfo: UserInfo) {
        Session.userInfo = userInfo

        userInfo.apply {
            // The voice token is a JWT; its payload carries the expiry time.
            if (voiceToken.isNotEmpty()) voiceToken.split(".")?.let {
                // Only a header.payload.signature token is decoded: "aaa.bbb.ccc" decodes "bbb".
                // Any other shape leaves tokenExpiry as it was.
                if (it.size == 3) {
                    // Base64.URL_SAFE expects the URL-safe alphabet; decoding fails on invalid
                    // characters.
                    val payloadBase64 = Base64.decode(it[1], Base64.URL_SAFE)
                    val jwtPayload = Gson().fromJson(
                        String(payloadBase64, Charsets.UTF_8),
                        JWTPayload::class.java
                    )
                    tokenExpiry = jwtPayload.expiry
                }
            }

            // Set even when the voice token is empty, which gives "Bearer " with a trailing space.
            authorizationHeader = "Bearer ".plus(voiceToken)

        }

    }
}
