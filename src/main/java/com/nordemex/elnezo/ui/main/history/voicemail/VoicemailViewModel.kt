/*
 * Holds voicemail state for the user's first extension and runs its database writes off the main
 * thread. On creation it reads that extension from the session; if it is missing, or its name or
 * number is empty, it posts error code 0 to errorState and leaves both fields empty. The delete
 * and mark-seen calls pass that name and number to the repository database. Each write runs in its
 * own IO coroutine on viewModelScope, so it stops when the view model is cleared, and separate
 * calls have no guaranteed order.
 */
package com.nordemex.elnezo.ui.main.history.voicemail

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.datasource.ElnezoRepository
import app.contacts.local.LocalContactService
import app.session.Session
import com.nordemex.elnezo.core.datamodel.userinfo.settings.UserExtension
import com.nordemex.elnezo.core.datamodel.voicemail.Voicemail
import com.nordemex.elnezo.ui.main.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData

class VoicemailViewModel @Inject constructor(val dataRepository: ElnezoRepository, context: Context) : BaseViewModel() {

    var voicemails : ArrayList<VoicemailItem> = arrayListOf()
    //keep track of which extension are the voicemails from
    var extensionName = ""
    var extensionNumber = ""

    /**
     * Starts at 8 and is overwritten by postError; observers receive the latest code.
     */
    val errorState = MutableLiveData<Int>(8)

    val pendingVoicemails = arrayListOf<VoicemailItem>()

    /**
     * Returns a new Voicemail with the other fields unchanged. The caller name is the local
     * contact name for callerIdNum when one is found, otherwise the item's own callerIdName.
     */
    fun resolveCallerName(item: Voicemail): Voicemail {
        val callerName = contactResolver.findNameByNumber(item.callerIdNum) ?: item.callerIdName
        return Voicemail(
            item.id,
            item.callerIdNum,
            callerName,
            item.callerIdContext,
            item.duration,
            item.newStatus,
            item.mimeType,
            item.created,
            item.size
        )
    }

    companion object {}

    init {
        // get the extension name and extension number
        val userExtensions: List<UserExtension>? = Session.userInfo?.userExtensions

        // Only the first extension is used. An empty name or number counts as missing, because
        // both scope the database calls below.
        if(userExtensions.isNullOrEmpty() || userExtensions[0].name.isEmpty()|| userExtensions[0].extensionNumber.isEmpty()){
            postError(0)
        }else {
            extensionName = userExtensions[0].name
            extensionNumber = userExtensions[0].extensionNumber
        }
    }

    /**
     * Initialized after the init block runs; it is read only later, by resolveCallerName.
     */
    val contactResolver = LocalContactService(context)

    fun postError(errorCode: Int){
        // setValue must be called on the main thread; LiveData enforces this.
        errorState.setValue(errorCode)
    }

    //database related functions
    fun deleteAllVoiceMailsFromDB(){
        viewModelScope.launch(Dispatchers.IO) {
            dataRepository.database.deleteAllVoiceMails(extensionName,extensionNumber)
        }
    }


    fun deleteVoiceMailFromDB(voiceMailId:String){
        viewModelScope.launch(Dispatchers.IO) {
            dataRepository.database.deleteVoiceMail(extensionName,extensionNumber,voiceMailId)
        }
    }

    fun insertVoicemailIntoDB(voiceMails:ArrayList<Voicemail>){
        viewModelScope.launch(Dispatchers.IO) {
            // Unlike the other writes, inserts are not scoped by extensionName and extensionNumber
            // here.
            dataRepository.database.insertVoiceMails(voiceMails)
        }
    }

    fun setVoiceMailSeenInDB(voiceMailId: String){
        viewModelScope.launch(Dispatchers.IO) {
            dataRepository.database.setVoiceMailMwi(extensionName,extensionNumber,voiceMailId,false)
        }
    }
}
