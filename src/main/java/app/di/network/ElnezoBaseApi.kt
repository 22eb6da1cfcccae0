/*
 * Declares voicemail, message-waiting, call-record, call-through, audio-conference and
 * function-key operations, each returning a MutableLiveData wrapping a Resource for callers to
 * observe. All six voicemail calls are addressed by an extension plus a mailbox.
 */
package app.di.network

import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumber
import com.nordemex.elnezo.core.datamodel.conference.AudioConference
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceData
import com.nordemex.elnezo.core.datamodel.functionkey.FunctionKey
import com.nordemex.elnezo.core.datamodel.mwi.MessageWaitingIndicator
import com.nordemex.elnezo.core.datamodel.voicemail.Voicemail
import okhttp3.ResponseBody
import androidx.lifecycle.MutableLiveData

interface ElnezoBaseApi {

    fun getVoicemails(extension: String, mailbox: String, limit: Int): MutableLiveData<Resource<ArrayList<Voicemail>>>

    /**
     * Returns the raw OkHttp ResponseBody rather than a parsed model, so whoever consumes it must
     * read and close the body.
     */
    fun getVoicemailData(voiceMailUid: String, extension: String, mailbox: String): MutableLiveData<Resource<ResponseBody>>

    fun getVoiceMailMwi(extension: String, mailbox: String): MutableLiveData<Resource<MessageWaitingIndicator>>

    fun deleteAllVoiceMails(extension: String, mailbox: String): MutableLiveData<Resource<Unit>>

    fun setVoiceMailMwi(extension: String, mailbox: String, action: String, commit2VCD: Boolean): MutableLiveData<Resource<Unit>>

    fun deleteVoiceMail(extension: String, mailbox: String, voiceMailUid: String): MutableLiveData<Resource<Unit>>

    fun getCallRecords(limit: Int, from: String, to: String, orderBy: String): MutableLiveData<Resource<ArrayList<CallRecord>>>

    /**
     * Fetches a single record by its uid, where getCallRecords returns a list.
     */
    fun getCallRecord(callRecordUid: String): MutableLiveData<Resource<CallRecord>>

    fun getCallthroughNumbers(): MutableLiveData<Resource<List<CallthroughNumber>>>

    /**
     * limit and offset select a page of results.
     */
    fun getAudioConferences(limit: Int, offset: Int, numberPrefix: String): MutableLiveData<Resource<List<AudioConference>>>

    fun getAudioConferenceService(dialinGroupId: Int): MutableLiveData<Resource<AudioConferenceData>>

    fun getFunctionKeys(): MutableLiveData<Resource<List<FunctionKey>>>
}
