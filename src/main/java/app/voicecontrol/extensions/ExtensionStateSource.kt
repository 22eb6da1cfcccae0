package app.voicecontrol.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension

/**
 * Contract for a live extension list: read it, replace it, and start or stop the event stream that
 * updates it.
 */
interface ExtensionStateSource {

    fun getExtensions(): MutableLiveData<ArrayList<VoicecontrolExtension>>
    fun observe(owner: LifecycleOwner)
    fun updateExtensions(voiceControlExtensionList: ArrayList<VoicecontrolExtension>)
    fun disconnect()
}
