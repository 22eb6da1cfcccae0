/*
 * Serves the app's data calls from the local database instead of the network. Most read and delete
 * calls return a MutableLiveData that first receives a loading Resource; a coroutine on
 * GlobalScope then runs a DAO query and posts success or a "Not found" error. The login state is a
 * chain of rows: the latest SIP user gives a sipUsername, that name finds a user token, and the
 * token's uid is the key stored in the user, phone extension and module rows. insertUserInfo
 * writes this chain, getSessionAndUserData reads it back into Session, and updateUserInfo and
 * updateUserInfoModules rewrite parts of it, so Session and the tables are kept in step by these
 * methods. Plain insert and delete helpers call their DAO directly on the caller's thread and
 * return whatever the DAO returns.
 */
package com.nordemex.elnezo.core.datamodel

import app.di.network.ElnezoBaseApi
import app.di.network.Resource
import app.di.network.ResourceError
import app.session.Session
import com.nordemex.elnezo.core.datamodel.appusage.InAppRating
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import com.nordemex.elnezo.core.datamodel.callrecord.CallStatus
import com.nordemex.elnezo.core.datamodel.callrecord.DirectionType
import com.nordemex.elnezo.core.datamodel.callthrough.CallThroughInfo
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumber
import com.nordemex.elnezo.core.datamodel.conference.AudioConference
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceData
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceDetail
import com.nordemex.elnezo.core.datamodel.emergency.EmergencyNumber
import com.nordemex.elnezo.core.datamodel.extension.PhoneExtension
import com.nordemex.elnezo.core.datamodel.functionkey.FunctionKey
import com.nordemex.elnezo.core.datamodel.mwi.MessageWaitingIndicator
import com.nordemex.elnezo.core.datamodel.phonebook.PhonebookPrivate
import com.nordemex.elnezo.core.datamodel.search.SearchHistoryTerm
import com.nordemex.elnezo.core.datamodel.userinfo.UserInfo
import com.nordemex.elnezo.core.datamodel.userinfo.UserToken
import com.nordemex.elnezo.core.datamodel.userinfo.module.Module
import com.nordemex.elnezo.core.datamodel.userinfo.settings.UserExtension
import com.nordemex.elnezo.core.datamodel.userinfo.sip.SipUser
import com.nordemex.elnezo.core.datamodel.userinfo.user.User
import com.nordemex.elnezo.core.datamodel.userinfo.user.UserDao
import com.nordemex.elnezo.core.datamodel.userinfo.user.UserEntity
import com.nordemex.elnezo.core.datamodel.voicemail.Voicemail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

/**
 * Built by injection around one database, whose DAOs every method reaches through this field. The
 * methods marked override answer ElnezoBaseApi calls from stored rows.
 */
class DatabaseRepository @Inject constructor(internal val database: ElnezoDatabase) :
    ElnezoBaseApi {

    /**
     * Stores a single extension for a token. Null inboundTrunkNumber and countryCode become "",
     * and null inboundPhoneNumbers becomes an empty list. The row is always marked active. uid 0
     * is passed for each new row, as in insertUser and insertUserModules.
     */
    private fun insertPhoneExtension(userExtension: UserExtension, id: Long) {
        database.phoneExtensionDao().insertPhoneExtension(
            PhoneExtension(
                uid = 0,
                isActive = true,
                id = userExtension.id,
                extensionId = userExtension.extensionId,
                inboundTrunkNumber = userExtension.inboundTrunkNumber ?: "",
                extensionNumber = userExtension.extensionNumber,
                name = userExtension.name,
                voicemailHash = userExtension.voicemailHash,
                customerId = userExtension.customerId,
                countryCode = userExtension.countryCode ?: "",
                userTokenId = id,
                trunksLineCount = userExtension.trunkscount,
                inboundPhoneNumbers = userExtension.inboundPhoneNumbers ?: emptyList()
            )
        )
    }

    /**
     * Null first and last names are stored as "". Returns the value the DAO gives back for the
     * inserted row.
     */
    private fun insertUser(user: User, userInfoId: Long): Long {
        val userDao: UserDao = database.userDao()
        val userEntity = UserEntity(
            uid = 0,
            username = user.username,
            firstname = user.firstname ?: "",
            lastname = user.lastname ?: "",
            language = user.language,
            userTokenId = userInfoId
        )
        return userDao.insertUser(userEntity)
    }

    private fun insertUserModules(modules: List<String>, id: Long): List<Long> {
        // deleteModules takes no token id, so the rows of every token are removed first.
        // Afterwards the table holds only this list. An empty list leaves the table empty.
        database.moduleDao().deleteModules()
        val moduleList = modules.map { Module(0, it, id) }
        return database.moduleDao().insertModules(moduleList)
    }

    /**
     * Copies the first call-through info stored for the user's token into Session. If there is no
     * token or no info, Session.callThroughInfo is left as it was.
     */
    private fun updateCallThroughForUser(username: String) {
        val userToken = database.userTokenDao().getUserInfo(username)
        if (userToken.isNotEmpty()) {
            val callThroughInfo =
                database.callThroughInfoDao().getCallthroughNumberByUserInfoUid(userToken[0].uid)
            if (callThroughInfo.isNotEmpty()) {
                Session.callThroughInfo = callThroughInfo[0]
            }
        }
    }

    /**
     * Precondition: at least one extension row must exist for userInfoId, because first() throws
     * NoSuchElementException on an empty list. The uid of that first row is reused, so the update
     * overwrites that row and does not add a new one.
     */
    private fun updatePhoneExtension(activeExtension: UserExtension, userInfoId: Long) {
        val oldEntries = database.phoneExtensionDao().getPhoneExtensionByUserInfoUid(userInfoId)
        database.phoneExtensionDao().updatePhoneExtension(
            PhoneExtension(
                uid = oldEntries.first().uid,
                isActive = true,
                id = activeExtension.id,
                extensionId = activeExtension.extensionId,
                inboundTrunkNumber = activeExtension.inboundTrunkNumber ?: "",
                extensionNumber = activeExtension.extensionNumber,
                name = activeExtension.name,
                voicemailHash = activeExtension.voicemailHash,
                customerId = activeExtension.customerId,
                countryCode = activeExtension.countryCode,
                userTokenId = userInfoId,
                trunksLineCount = activeExtension.trunkscount,
                inboundPhoneNumbers = activeExtension.inboundPhoneNumbers ?: emptyList()
            )
        )
    }

    /**
     * Precondition: a user row must exist for this token. oldEntries[0] throws
     * IndexOutOfBoundsException when there is none. The stored uid is reused so the existing row
     * is overwritten.
     */
    private fun updateUser(user: User, userTokenId: Long) {
        val oldEntries = database.userDao().getUserByUserTokenId(userTokenId)
        database.userDao().updateUser(
            UserEntity(
                uid = oldEntries[0].uid,
                username = user.username,
                firstname = user.firstname,
                lastname = user.lastname,
                language = user.language,
                userTokenId = userTokenId
            )
        )
    }

    /**
     * Rebuilds Session's UserInfo from the stored chain and returns true when the data is
     * incomplete, meaning there is no token, no extension row or no user row. Example: a token is
     * found with two extension rows and one user row, so Session gets both extensions, the first
     * one as active, and the method returns false.
     */
    private fun updateUserInfoForUsername(username: String): Boolean {
        val userToken = database.userTokenDao().getUserInfo(username)
        if (userToken.isNotEmpty()) {
            val userTokenId = userToken.first().uid
            val phoneExtensions =
                database.phoneExtensionDao().getPhoneExtensionByUserInfoUid(userTokenId)

            // Every stored extension of the token is turned back into a UserExtension.
            // insertUserInfo stores only the active one, so after a fresh login this list has one
            // entry.
            val userExtensions = phoneExtensions.map {
                UserExtension(
                    id = it.id,
                    extensionId = it.extensionId,
                    inboundTrunkNumber = it.inboundTrunkNumber,
                    inboundPhoneNumbers = it.inboundPhoneNumbers,
                    extensionNumber = it.extensionNumber,
                    name = it.name,
                    voicemailHash = it.voicemailHash,
                    customerId = it.customerId,
                    countryCode = it.countryCode,
                    trunkscount = it.trunksLineCount
                )
            }

            // Returns before the user is read, so Session is not touched when there is no
            // extension.
            if (userExtensions.isEmpty()) {
                return true
            }

            val user = database.userDao().getUserByUserTokenId(userTokenId)

            val currentUser: User? = if (user.isNotEmpty()) {
                val currentUserData = user.first()
                User(
                    username = currentUserData.username,
                    firstname = currentUserData.firstname,
                    lastname = currentUserData.lastname,
                    language = currentUserData.language
                )
            } else {
                null
            }

            // The module table is read without a token filter. It stays per-user only because
            // insertUserModules clears it before each write.
            val modules = database.moduleDao().getModules()

            val updateModules = mutableListOf<String>()

            if (modules.isNotEmpty()) {
                modules.forEach {
                    updateModules.add(it.moduleName)
                }
            }

            // false means Session now holds complete user info. voiceToken comes from the token
            // row, not from the user row.
            return if (currentUser != null) {
                val updateUserInfo = UserInfo(
                    user = currentUser,
                    activeUserExtension = userExtensions.first(),
                    userExtensions = userExtensions,
                    modules = updateModules,
                    voiceToken = userToken[0].voiceToken
                )
                Session.setUserInfo(updateUserInfo)
                false
            } else {
                true
            }
        } else {
            return true
        }
    }

    /**
     * Runs on the IO dispatcher and returns true when no SIP user is stored or the stored user
     * info is incomplete. Session.sipUser is set before that check, so it is filled even when true
     * is returned. Call-through info is loaded only after the user info is complete.
     */
    suspend fun getSessionAndUserData(): Boolean = withContext(Dispatchers.IO) {
        val sipUserList = database.sipUserDao().getLatestSipUser()
        var userInfoIncomplete = true
        if (sipUserList.isNotEmpty()) {
            val currentUsername = sipUserList.first()
            Session.sipUser = currentUsername
            userInfoIncomplete = updateUserInfoForUsername(currentUsername.sipUsername)
            if (userInfoIncomplete) {
                return@withContext userInfoIncomplete
            }
            updateCallThroughForUser(currentUsername.sipUsername)
        }
        return@withContext userInfoIncomplete
    }

    /**
     * The limit goes straight to the DAO, which decides which older terms are removed.
     */
    fun deleteOldSearchHistory(limit: Int) {
        database.searchHistoryTerm().deleteOldSearchResults(limit)
    }

    fun deleteCallThroughNumbers() {
        database.callThroughNumberDao().deleteCallthroughNumbers()
    }


    /**
     * The DAO returns a list of ids, and only the first one is returned. first() throws if that
     * list is empty.
     */
    fun insertSip(sipUser: SipUser): Long {
        val userId: List<Long> = database.sipUserDao().insertSession(sipUser)
        return userId.first()
    }

    /**
     * The token must be inserted first, because its returned id becomes the key in the user,
     * extension and module rows. Only activeUserExtension is stored, not the whole userExtensions
     * list. Session is set last, after every row has been written.
     */
    fun insertUserInfo(sipUsername: String, userInfo: UserInfo, sipUserId: Long) {
        val userToken =
            UserToken(
                uid = 0,
                sipUsername = sipUsername,
                sipUserId = sipUserId,
                voiceToken = userInfo.voiceToken
            )

        val userTokenId = database.userTokenDao().insertUserInfoDao(userToken)
        insertUser(userInfo.user, userTokenId)
        insertPhoneExtension(userInfo.activeUserExtension, userTokenId)
        insertUserModules(userInfo.modules, userTokenId)
        Session.setUserInfo(userInfo)
    }


    fun getRatedRatingByMajorVersion(majorVersion: Int): List<InAppRating> {
        return database.inAppRatingDao().getRatedRatingByMajorVersion(majorVersion)
    }

    fun getRatingByMinorVersion(majorVersion: Int, minorVersion: Int): List<InAppRating> {
        return database.inAppRatingDao().getRatingByMinorVersion(majorVersion, minorVersion)
    }

    fun insertRating(inAppRating: InAppRating) {
        database.inAppRatingDao().insertInAppRating(inAppRating)
    }

    fun insertCallForwardingProfiles(list: List<Profile>): List<Long> {
        return database.callForwardingProfileDao().insertProfiles(list)
    }

    /**
     * Posts true when the current user's token has no call-through info and false when it has
     * some. Nothing is posted when there is no stored SIP user or no token, so observers keep
     * their previous value.
     */
    fun shouldRegisterCallThroughNumber(shouldRegister: MutableLiveData<Boolean>) {
        val sipUsernames = database.sipUserDao().getLatestSipUser()
        if (sipUsernames.isNotEmpty()) {
            sipUsernames.map { it.sipUsername }
            val userToken = database.userTokenDao().getUserInfo(sipUsernames[0].sipUsername)
            if (userToken.isNotEmpty()) {
                val callThroughInfo =
                    database.callThroughInfoDao().getCallthroughNumberByUserInfoUid(userToken[0].uid)
                shouldRegister.postValue(callThroughInfo.isEmpty())
            }
        }
    }

    /**
     * Returns at once, and the write happens later on GlobalScope. The token uid is passed twice,
     * once converted with toInt, which keeps only the low 32 bits of a Long.
     * Session.callThroughInfo is set only after the insert.
     */
    fun insertCallThrough(phoneNumber: String) {
        GlobalScope.launch {
            val sipUserList = database.sipUserDao().getLatestSipUser()
            if (sipUserList.isNotEmpty()) {
                val currentUser = sipUserList.first()
                val userToken = database.userTokenDao().getUserInfo(currentUser.sipUsername)
                if (userToken.isNotEmpty()) {
                    val callThroughInfo = CallThroughInfo(
                        userToken.first().uid.toInt(),
                        phoneNumber,
                        userToken.first().uid
                    )
                    database.callThroughInfoDao().insertCallthroughNumber(callThroughInfo)
                    Session.callThroughInfo = callThroughInfo
                }
            }
        }
    }

    fun deleteAllCallForwardingProfiles() {
        database.callForwardingProfileDao().deleteAllProfiles()
    }

    /**
     * Inserts only when the DAO counts zero stored rows for this term, so a term already present
     * is not added again.
     */
    fun insertSearch(searchTerm: String) {
        val searchResult = database.searchHistoryTerm().getNumberOfSearchHistoryTerm(searchTerm)
        if (searchResult == 0) {
            val searchHistoryTerm = SearchHistoryTerm(0, searchTerm)
            database.searchHistoryTerm().insertSearch(searchHistoryTerm)
        }
    }

    /**
     * Writes the new user info to Session first, sets night mode to true and clears the user-info
     * refresh, whether or not a stored SIP user exists. Returns false only when no SIP user is
     * stored.
     */
    fun updateUserInfo(userInfo: UserInfo): Boolean {
        Session.setUserInfo(userInfo = userInfo)
        Session.setNightMode(true)
        Session.setUserInfoRefresh(false)

        val sipUserList = database.sipUserDao().getLatestSipUser()

        if (sipUserList.isNotEmpty()) {
            val currentLoggedInUser = sipUserList.first()
            val userTokenList = database.userTokenDao().getUserInfo(currentLoggedInUser.sipUsername)

            // Keeps the stored uid, name and sipUserId and replaces only voiceToken, so the row
            // keeps the key that the user, extension and module rows point to.
            // userTokenList.first() throws if the SIP user has no token.
            val userToken =
                UserToken(
                    uid = userTokenList.first().uid,
                    sipUsername = userTokenList.first().sipUsername,
                    sipUserId = userTokenList.first().sipUserId,
                    voiceToken = userInfo.voiceToken
                )

            database.userTokenDao().insertUserInfoDao(userToken)
            // updateUser and updatePhoneExtension need their rows to exist already. Modules are
            // replaced as a whole through insertUserModules.
            updateUser(userInfo.user, userTokenList.first().uid)
            updatePhoneExtension(userInfo.activeUserExtension, userTokenList.first().uid)
            insertUserModules(userInfo.modules, userTokenList.first().uid)
            return true
        } else {
            return false
        }
    }

    /**
     * Needs both a UserInfo in Session and a stored SIP user, and otherwise returns false without
     * changing anything. The Session copy keeps every field except modules, and the module table
     * is then rewritten for the current token. usersTokens.first() throws if that token is
     * missing.
     */
    fun updateUserInfoModules(modules: List<String>): Boolean {
        val currentUserInfo = Session.userInfo
        val users = database.sipUserDao().getLatestSipUser()
        if (currentUserInfo != null && users.isNotEmpty()) {
            Session.setUserInfo(
                UserInfo(
                    user = currentUserInfo.user,
                    activeUserExtension = currentUserInfo.activeUserExtension,
                    userExtensions = currentUserInfo.userExtensions,
                    modules = modules,
                    voiceToken = currentUserInfo.voiceToken
                )
            )
            val usersTokens = database.userTokenDao().getUserInfo(users.first().sipUsername)
            insertUserModules(modules, usersTokens.first().uid)
            return true
        }
        return false
    }

    fun deleteEmergencyNumbers() {
        database.emergencyNumberDao().deleteEmergencyNumbers()
    }

    /**
     * Posts the first row matching both the number and the country, or an error when no row
     * matches.
     */
    fun getEmergencyNumberByCountry(
        emergencyNumber: String,
        countryCode: String
    ): MutableLiveData<Resource<EmergencyNumber?>> {

        val liveData = MutableLiveData<Resource<EmergencyNumber?>>()
        // The loading state is posted with postValue, so it works from any thread. If the result
        // is posted before the main thread handles this post, LiveData delivers only the later
        // value and observers may never see loading.
        liveData.postValue(
            Resource.loading(
                null
            )
        )

        GlobalScope.launch {

            val result =
                database.emergencyNumberDao().getEmergencyNumberByCountry(emergencyNumber, countryCode)

            if (result.isNotEmpty()) {
                liveData.postValue(Resource.success(result.first()))
            } else {
                liveData.postValue(Resource.error("Not found"))
            }
        }

        return liveData
    }

    fun insertPrivatePhonebook(privatePhonebook: List<PhonebookPrivate>): List<Long> {
        return database.privatePhonebookDao().insertPhonebookEntries(privatePhonebook)
    }

    fun deletePrivatePhonebook() {
        database.privatePhonebookDao().deleteAllPhonebookEntries()
    }

    /**
     * Posts the first entry for the display number. On a miss, the error carries a ResourceError
     * with this class's TAG and the displayNumber that was looked up.
     */
    fun getPrivatePhonebookEntry(displayNumber: String): MutableLiveData<Resource<PhonebookPrivate?>> {
        val liveData = MutableLiveData<Resource<PhonebookPrivate?>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )

        GlobalScope.launch {

            val privatePhonebookEntries =
                database.privatePhonebookDao().getPhonebookEntryByDisplayNumber(displayNumber)

            if (privatePhonebookEntries.isNotEmpty()) {
                liveData.postValue(Resource.success(privatePhonebookEntries.first()))
            } else {
                liveData.postValue(
                    Resource.error(
                        "UNKNOWN",
                        error = ResourceError(25, TAG, "UNKNOWN", displayNumber, null)
                    )
                )
            }
        }

        return liveData

    }

    fun insertCallThroughNumbers(list: List<CallthroughNumber>): List<Long> {
        return database.callThroughNumberDao().insertCallthroughNumbers(list)
    }

    fun insertConferenceAudio(list: List<AudioConference>): List<Long> {
        return database.audioConferenceDao().insertConferences(list)
    }

    /**
     * Conference details are cleared before the conference list.
     */
    fun deleteAllConferences() {
        database.audioConferenceDetailDao().deleteAllConferenceDetails()
        database.audioConferenceDao().deleteAllConferences()
    }

    /**
     * Wraps the single detail in a one-element list for the list-based DAO call.
     */
    fun insertConferenceAudioDetail(conferenceDetail: AudioConferenceDetail): List<Long> {
        return database.audioConferenceDetailDao().insertConferences(listOf(conferenceDetail))
    }

    /**
     * setValue(false) runs at once, so this method must be called on the main thread, which
     * LiveData requires for setValue. true is posted after the delete whether or not any row
     * matched.
     */
    fun deleteConferenceDetail(conferenceServiceNumber: String): MutableLiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        liveData.setValue(false)
        GlobalScope.launch {
            database.audioConferenceDetailDao()
                .deleteConferenceDetail(conferenceServiceNumber)
            liveData.postValue(true)
        }

        return liveData
    }

    fun insertEmergencyNumbers(emergencyNumberList: List<EmergencyNumber>): List<Long> {
        return database.emergencyNumberDao().insertEmergencyNumber(emergencyNumberList)
    }

    /**
     * An empty list for the country is reported as an error, not as an empty success.
     */
    fun getEmergencyNumbersByCountry(countryCode: String): MutableLiveData<Resource<List<EmergencyNumber>>> {
        val liveData = MutableLiveData<Resource<List<EmergencyNumber>>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )

        GlobalScope.launch {
            val emergencyNumberList =
                database.emergencyNumberDao().getEmergencyNumbersFromCountry(countryCode)
            if (emergencyNumberList.isNotEmpty()) {
                liveData.postValue(Resource.success(emergencyNumberList))
            } else {
                liveData.postValue(Resource.error("Not found"))
            }
        }
        return liveData

    }

    /**
     * An empty function-key table is reported as an error.
     */
    override fun getFunctionKeys(): MutableLiveData<Resource<List<FunctionKey>>> {
        val liveData = MutableLiveData<Resource<List<FunctionKey>>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )

        GlobalScope.launch {
            val functionKeys = database.functionKeyDao().getAllFunctionKeys()
            if (functionKeys.isNotEmpty()) {
                liveData.postValue(Resource.success(functionKeys))
            } else {
                liveData.postValue(Resource.error("Not found"))
            }
        }
        return liveData

    }

    /**
     * The lookup is done by the DAO, and the result can be empty.
     */
    fun findFunctionKeyByNumber(number: String): List<FunctionKey> {
        return database.functionKeyDao().findFunctionKeyByNumber(number)
    }

    fun deleteAllFunctionKeys() {
        database.functionKeyDao().deleteAllFunctionKeys()
    }

    fun insertFunctionKeys(list: List<FunctionKey>): List<Long> {
        return database.functionKeyDao().insertFunctionKeys(list)
    }


    /**
     * Empties every table of the database. Session is not cleared here.
     */
    fun clearAllTables() {
        database.clearAllTables()
    }

    /**
     * The DAO limits records to the older and newer range. type then filters them: "outbound"
     * keeps OUT, "answered" keeps IN with ACCEPTED, "missed" keeps IN with MISSED, and any other
     * type keeps everything. take then keeps the first offlineNumber of them. Example: 10 missed
     * matches with offlineNumber 3 gives the first 3 in DAO order. offlineNumber 0 gives an empty
     * list and so an error, and a negative value makes take throw.
     */
    override fun getCallRecords(
        offlineNumber: Int,
        type: String,
        older: String,
        newer: String
    ): MutableLiveData<Resource<ArrayList<CallRecord>>> {
        val liveData = MutableLiveData<Resource<ArrayList<CallRecord>>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )

        GlobalScope.launch {
            val callRecordList = database.callRecordDao().getCallRecords(older, newer).filter {
                when (type) {
                    "outbound" -> it.direction == DirectionType.OUT
                    "answered" -> it.status == CallStatus.ACCEPTED && it.direction == DirectionType.IN
                    "missed" -> it.status == CallStatus.MISSED && it.direction == DirectionType.IN
                    else -> true
                }
            }.take(offlineNumber)
            if (callRecordList.isNotEmpty()) {
                liveData.postValue(Resource.success(ArrayList(callRecordList)))
            } else {
                liveData.postValue(Resource.error("Not found"))
            }
        }
        return liveData
    }

    /**
     * Posts the first record with this timestamp. The error carries the timestamp in its
     * ResourceError.
     */
    override fun getCallRecord(
        timestamp: String
    ): MutableLiveData<Resource<CallRecord>> {
        val liveData = MutableLiveData<Resource<CallRecord>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )

        GlobalScope.launch {
            val callRecords = database.callRecordDao().getCallRecord(timestamp)
            if (callRecords.isNotEmpty()) {
                liveData.postValue(Resource.success(callRecords.first()))
            } else {
                liveData.postValue(Resource.error("Not found", error = ResourceError(25, TAG, "Not found", timestamp, null)))
            }
        }

        return liveData

    }

    /**
     * Reads every stored voicemail. The error carries the extension in its ResourceError.
     */
    override fun getVoicemails(
        customer: String,
        extension: String,
        limit: Int
    ): MutableLiveData<Resource<ArrayList<Voicemail>>> {
        val liveData = MutableLiveData<Resource<ArrayList<Voicemail>>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )

        GlobalScope.launch {
            val voicemails = database.voicemailDao().getAllVoicemails()
            if (voicemails.isNotEmpty()) {
                liveData.postValue(Resource.success(ArrayList(voicemails)))
            } else {
                liveData.postValue(Resource.error("Not found", error = ResourceError(25, TAG, "Not found", extension, null)))
            }
        }

        return liveData
    }

    /**
     * Checks that the id exists by loading all voicemails before deleting it, so an unknown id
     * gives an error and not a silent success.
     */
    override fun deleteVoiceMail(
        customer: String,
        extension: String,
        id: String
    ): MutableLiveData<Resource<Unit>> {
        val liveData = MutableLiveData<Resource<Unit>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )

        GlobalScope.launch {
            if (database.voicemailDao().getAllVoicemails().any { it.id == id }) {
                database.voicemailDao().deleteVoicemailById(id)
                liveData.postValue(Resource.success(Unit))
            } else {
                liveData.postValue(Resource.error("Not found", error = ResourceError(25, TAG, "Not found", extension, null)))
            }
        }

        return liveData
    }

    /**
     * Always posts success, even when the table was already empty.
     */
    override fun deleteAllVoiceMails(customer: String, extension: String): MutableLiveData<Resource<Unit>> {
        val liveData = MutableLiveData<Resource<Unit>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )


        GlobalScope.launch {
            database.voicemailDao().deleteAllVoicemails()
            liveData.postValue(Resource.success(Unit))
        }
        return liveData
    }

    override fun getVoicemailData(
        customer: String,
        extension: String,
        id: String
    ): MutableLiveData<Resource<ResponseBody>> {
        return MutableLiveData()
    }

    /**
     * The indicator counts the stored voicemails that are new and those already heard.
     */
    override fun getVoiceMailMwi(
        customer: String,
        extension: String
    ): MutableLiveData<Resource<MessageWaitingIndicator>> {
        val liveData = MutableLiveData<Resource<MessageWaitingIndicator>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )


        GlobalScope.launch {
            // The first argument counts voicemails whose new flag is true and the second those
            // whose flag is false. The two counts come from separate DAO calls.
            val mwi = MessageWaitingIndicator(
                database.voicemailDao().getVoicemailWithNewStatus(true),
                database.voicemailDao().getVoicemailWithNewStatus(false)
            )
            liveData.postValue(Resource.success(mwi))
        }
        return liveData
    }

    /**
     * Changes only the new flag of the stored voicemail with this id.
     */
    override fun setVoiceMailMwi(
        customer: String,
        extension: String,
        id: String,
        readStatus: Boolean
    ): MutableLiveData<Resource<Unit>> {
        val liveData = MutableLiveData<Resource<Unit>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )

        // Same existence check as deleteVoiceMail before readStatus is written.
        GlobalScope.launch {
            if (database.voicemailDao().getAllVoicemails().any { it.id == id }) {
                database.voicemailDao().setVoiceMailMwi(id, readStatus)
                liveData.postValue(Resource.success(Unit))
            } else {
                liveData.postValue(Resource.error("Not found"))
            }
        }
        return liveData
    }

    /**
     * Always posts success once the delete returns.
     */
    fun deleteCallRecords(): MutableLiveData<Resource<Unit>> {
        val liveData = MutableLiveData<Resource<Unit>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )

        GlobalScope.launch {
            database.callRecordDao().deleteAllCallRecords()
            liveData.postValue(Resource.success(Unit))
        }

        return liveData
    }

    /**
     * Succeeds if at least one timestamp matches a stored record. The delete is then run with the
     * full list. Example: ["a","b"] with only "a" stored gives success, and both timestamps are
     * passed to the delete.
     */
    fun deleteMultipleCallRecords(timestamps: ArrayList<String>): MutableLiveData<Resource<Unit>> {
        val liveData = MutableLiveData<Resource<Unit>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )

        GlobalScope.launch {
            val callRecordList =
                timestamps.flatMap { database.callRecordDao().getCallRecord(it) }
            if (callRecordList.isNotEmpty()) {
                database.callRecordDao().deleteCallRecordsByTimestamp(timestamps)
                liveData.postValue(Resource.success(Unit))
            } else {
                liveData.postValue(Resource.error("Not found"))
            }
        }

        return liveData

    }

    /**
     * An unknown timestamp gives an error, and the delete runs only after the lookup finds a row.
     */
    fun deleteCallRecord(timestamp: String): MutableLiveData<Resource<Unit>> {
        val liveData = MutableLiveData<Resource<Unit>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )

        GlobalScope.launch {
            if (database.callRecordDao().getCallRecord(timestamp).isNotEmpty()) {
                database.callRecordDao().deleteCallRecordByTimestamp(timestamp)
                liveData.postValue(Resource.success(Unit))
            } else {
                liveData.postValue(Resource.error("Not found"))
            }
        }
        return liveData

    }

    fun insertCallRecords(list: List<CallRecord>): List<Long> {
        return database.callRecordDao().insertCallRecord(list)
    }

    /**
     * The limit goes to the DAO. No stored terms is reported as an error.
     */
    fun getSearchHistory(limit: Int): MutableLiveData<Resource<List<SearchHistoryTerm>>> {
        val liveData = MutableLiveData<Resource<List<SearchHistoryTerm>>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )

        GlobalScope.launch {
            val searchTerms = database.searchHistoryTerm().getSearchHistory(limit)
            if (searchTerms.isNotEmpty()) {
                liveData.postValue(Resource.success(searchTerms))
            } else {
                liveData.postValue(Resource.error("Not found"))
            }
        }
        return liveData

    }

    fun insertVoiceMails(list: List<Voicemail>): List<Long> {
        return database.voicemailDao().insertVoicemail(list)
    }

    /**
     * An empty table is reported as an error.
     */
    override fun getCallthroughNumbers(): MutableLiveData<Resource<List<CallthroughNumber>>> {
        val liveData = MutableLiveData<Resource<List<CallthroughNumber>>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )

        GlobalScope.launch {
            val callThroughInfo = database.callThroughNumberDao().getCallthroughNumbers()
            if (callThroughInfo.isNotEmpty()) {
                liveData.postValue(Resource.success(callThroughInfo))
            } else {
                liveData.postValue(Resource.error("Not found"))
            }
        }
        return liveData
    }

    /**
     * An empty profile table is reported as an error.
     */
    fun getCallForwardingProfiles(): MutableLiveData<Resource<List<Profile>>> {
        val liveData = MutableLiveData<Resource<List<Profile>>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )

        GlobalScope.launch {
            val profileList = database.callForwardingProfileDao().getAllProfiles()
            if (profileList.isNotEmpty()) {
                liveData.postValue(Resource.success(profileList))
            } else {
                liveData.postValue(Resource.error("Not found"))
            }
        }
        return liveData

    }

    /**
     * The first stored detail of the conference service serviceId.
     */
    override fun getAudioConferenceService(
        serviceId: Int
    ): MutableLiveData<Resource<AudioConferenceData>> {
        val liveData = MutableLiveData<Resource<AudioConferenceData>>()
        liveData.postValue(
            Resource.loading(
                null
            )
        )

        GlobalScope.launch {
            // Only the first detail of the service is used, and firstOrNull turns no rows into the
            // error branch.
            val conferenceDetail =
                database.audioConferenceDetailDao().getConferenceDetails(serviceId).firstOrNull()
            if (conferenceDetail != null) {
                // Copies five fields of the stored detail into the returned conference data.
                val conferenceData =
                    AudioConferenceData(
                        conferenceDetail.displayName,
                        conferenceDetail.extensionNumber,
                        conferenceDetail.adminPIN,
                        conferenceDetail.userPIN,
                        conferenceDetail.externalPhoneNumbers
                    )
                liveData.postValue(Resource.success(conferenceData))
            } else {
                liveData.postValue(Resource.error("Not found"))
            }
        }
        return liveData
    }

    /**
     * Unlike the other readers, no loading state is posted, so observers get nothing until the
     * query finishes. Every stored conference is read, and the error message here is lowercase
     * "not found".
     */
    override fun getAudioConferences(
        pagesize: Int,
        offset: Int,
        search: String
    ): MutableLiveData<Resource<List<AudioConference>>> {
        val liveData = MutableLiveData<Resource<List<AudioConference>>>()

        GlobalScope.launch {
            val conferenceDetail =
                database.audioConferenceDao().getAllConferences()
            if (conferenceDetail.isNotEmpty()) {
                liveData.postValue(Resource.success(conferenceDetail))
            } else {
                liveData.postValue(Resource.error("not found"))
            }
        }
        return liveData
    }

    companion object {
        /**
         * Used as the source in the ResourceError values posted by the lookup methods.
         */
        private const val TAG = "DatabaseRepository"
    }

}
