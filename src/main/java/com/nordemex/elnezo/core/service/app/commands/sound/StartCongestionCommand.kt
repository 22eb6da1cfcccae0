/*
 * Holds no data; when AppService or the receiver runs it, dispose asks SoundMaker, obtained with
 * the application object, for startCongestionTone.
 */
package com.nordemex.elnezo.core.service.app.commands.sound

import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.service.app.commands.AppCommand
import com.nordemex.elnezo.shared.SoundMaker

/**
 * Plays the congestion tone of a call the network could not connect.
 */
class StartCongestionCommand : AppCommand() {

    override fun dispose() {
        SoundMaker.getInstance(ElnezoApplication.instance).startCongestionTone()
    }
}
