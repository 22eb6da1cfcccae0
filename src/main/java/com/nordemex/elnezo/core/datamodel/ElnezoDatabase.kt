/*
 * Declares the app's Room database as an abstract class whose accessors each hand out the DAO for
 * one data area. These areas are modules, users and tokens, audio conferences, private phonebook,
 * emergency numbers, voicemail, extensions, call records, SIP users, search history, in-app
 * ratings, call forwarding profiles, call-through numbers and info, and function keys. Room
 * generates the concrete subclass that implements each accessor.
 */
package com.nordemex.elnezo.core.datamodel

import androidx.room.RoomDatabase
import com.nordemex.elnezo.core.datamodel.appusage.InAppRatingDao
import com.nordemex.elnezo.core.datamodel.callforward.ProfileDao
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecordDao
import com.nordemex.elnezo.core.datamodel.callthrough.CallThroughInfoDao
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumberDao
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceDao
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceDetailDao
import com.nordemex.elnezo.core.datamodel.emergency.EmergencyNumberDao
import com.nordemex.elnezo.core.datamodel.extension.PhoneExtensionDao
import com.nordemex.elnezo.core.datamodel.functionkey.FunctionKeyDao
import com.nordemex.elnezo.core.datamodel.phonebook.PrivatePhonebookDao
import com.nordemex.elnezo.core.datamodel.search.SearchHistoryTermDao
import com.nordemex.elnezo.core.datamodel.userinfo.UserTokenDao
import com.nordemex.elnezo.core.datamodel.userinfo.module.ModuleDao
import com.nordemex.elnezo.core.datamodel.userinfo.sip.SipUserDao
import com.nordemex.elnezo.core.datamodel.userinfo.user.UserDao
import com.nordemex.elnezo.core.datamodel.voicemail.VoicemailDao

abstract class ElnezoDatabase : RoomDatabase() {
    abstract fun moduleDao(): ModuleDao
    abstract fun userDao(): UserDao
    abstract fun userTokenDao(): UserTokenDao
    abstract fun audioConferenceDao(): AudioConferenceDao

    abstract fun audioConferenceDetailDao(): AudioConferenceDetailDao
    abstract fun privatePhonebookDao(): PrivatePhonebookDao
    abstract fun emergencyNumberDao(): EmergencyNumberDao
    abstract fun voicemailDao(): VoicemailDao
    abstract fun phoneExtensionDao(): PhoneExtensionDao
    abstract fun callRecordDao(): CallRecordDao
    abstract fun sipUserDao(): SipUserDao
    /**
     * This accessor's name lacks the Dao suffix, but it still returns the search history term DAO.
     */
    abstract fun searchHistoryTerm(): SearchHistoryTermDao
    abstract fun inAppRatingDao(): InAppRatingDao
    /**
     * Returns ProfileDao from the callforward package; the method name carries the call forwarding
     * context that the type name leaves out.
     */
    abstract fun callForwardingProfileDao(): ProfileDao
    abstract fun callThroughNumberDao(): CallthroughNumberDao
    abstract fun callThroughInfoDao(): CallThroughInfoDao
    abstract fun functionKeyDao(): FunctionKeyDao
}
