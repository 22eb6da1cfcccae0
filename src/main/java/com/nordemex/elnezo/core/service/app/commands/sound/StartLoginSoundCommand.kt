package com.nordemex.elnezo.core.service.app.commands.sound

import android.media.ToneGenerator
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.service.app.commands.AppCommand
import com.nordemex.elnezo.shared.SoundMaker

/**
 * Plays the short sound that greets a user who has just logged in.
 */
class StartLoginSoundCommand : AppCommand() {

    override fun dispose() {
        val soundMaker = SoundMaker.getInstance(ElnezoApplication.instance)
        soundMaker.initToneGenerator()
        soundMaker.toneGenerator?.startTone(ToneGenerator.TONE_PROP_ACK, 200)
    }
}
