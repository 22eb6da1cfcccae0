package com.nordemex.elnezo.core.service.user

import app.session.Session
import com.nordemex.elnezo.core.datamodel.ringtone.RingtoneItem

// Reading the lateinit property throws while no ringtone has been assigned yet.
fun Session.getRingtoneItem() : RingtoneItem{
    // Returns the session's current ringtone as stored, with no fallback.
    return this.ringTone
}
