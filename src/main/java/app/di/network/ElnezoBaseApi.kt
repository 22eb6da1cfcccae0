package app.di.network

import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumber
import com.nordemex.elnezo.core.datamodel.conference.AudioConference
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceData
import com.nordemex.elnezo.core.datamodel.functionkey.FunctionKey
import com.nordemex.elnezo.core.datamodel.mwi.MessageWaitingIndicator
import com.nordemex.elnezo.core.datamodel.voicemail.Voicemail
import okhttp3.ResponseBody
import u.o.p

/**
 * Calls shared by the API variants; each returns its data wrapped in Resource inside p.
 */
interface ElnezoBaseApi {

    /**
     * limit caps how many voicemails come back.
     */
    fun getVoicemails(extension: String, mailbox: String, limit: Int): p<Resource<ArrayList<Voicemail>>>

    fun getVoicemailData(voiceMailUid: String, extension: String, mailbox: String): p<Resource<ResponseBody>>

    fun getVoiceMailMwi(extension: String, mailbox: String): p<Resource<MessageWaitingIndicator>>

    fun deleteAllVoiceMails(extension: String, mailbox: String): p<Resource<Unit>>

    /**
     * action and commit2VCD are passed through unchanged to the backend.
     */
    fun setVoiceMailMwi(extension: String, mailbox: String, action: String, commit2VCD: Boolean): p<Resource<Unit>>

    fun deleteVoiceMail(extension: String, mailbox: String, voiceMailUid: String): p<Resource<Unit>>

    /**
     * from and to bound the time range; orderBy sets the sort order.
     */
    fun getCallRecords(limit: Int, from: String, to: String, orderBy: String): p<Resource<ArrayList<CallRecord>>>

    fun getCallRecord(callRecordUid: String): p<Resource<CallRecord>>

    fun getCallthroughNumbers(): p<Resource<List<CallthroughNumber>>>

    /**
     * limit and offset page through the conferences; numberPrefix narrows the results.
     */
    fun getAudioConferences(limit: Int, offset: Int, numberPrefix: String): p<Resource<List<AudioConference>>>

    fun getAudioConferenceService(dialinGroupId: Int): p<Resource<AudioConferenceData>>

    fun getFunctionKeys(): p<Resource<List<FunctionKey>>>
}
