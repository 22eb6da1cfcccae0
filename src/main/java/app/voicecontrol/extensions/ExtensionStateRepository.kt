/*
 * Keeps the list of voice-control extensions in a LiveData and patches it from server-sent events.
 * updateExtensions replaces the whole list, while observe opens an SSE connection whose events
 * update the status fields of matching entries in place. observe calls disconnect before anything
 * else, so the previous connection is closed and its observers removed before new ones are set up.
 */
package app.voicecontrol.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.di.network.SseConnector
import app.session.Session
import com.nordemex.elnezo.core.datamodel.extension.ExtensionsEvent
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import com.nordemex.elnezo.core.network.SSEListener
import com.nordemex.elnezo.core.network.api.VoiceControlApi
import com.here.oksse.ServerSentEvent
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ExtensionStateRepository @Inject constructor(private val sseService: SseConnector) : ExtensionStateSource {

    /**
     * The open SSE connection, closed by disconnect.
     */
    var sseSubscription: ServerSentEvent? = null

    /**
     * Created anew in each observe call. disconnect reads it only once an owner has been set, so
     * calling disconnect before observe does not touch the uninitialized property.
     */
    lateinit var extensionsEventListener: SSEListener<ExtensionsEvent>

    /**
     * Starts as an empty list, so the first value observers get is not null.
     */
    private val extensionsLiveData = MutableLiveData<ArrayList<VoicecontrolExtension>>().apply {
        value = arrayListOf()
    }

    private var lifecycleOwner: LifecycleOwner? = null

    override fun getExtensions(): MutableLiveData<ArrayList<VoicecontrolExtension>> = extensionsLiveData

    override fun observe(owner: LifecycleOwner) {
        disconnect()

        lifecycleOwner = owner

        // Set up SSE messages listener
        extensionsEventListener = SSEListener<ExtensionsEvent>(ExtensionsEvent::class.java).apply {
            // Events reach the observer only while owner is active, and disconnect removes the
            // observer again.
            liveData.observe(owner, ExtensionEventObserver())
        }

        // Connect SSE channel
        sseSubscription = sseService.connect(VoiceControlApi.extensionsEventsUrl, Session.authorizationHeader, extensionsEventListener)
    }

    override fun disconnect() {
        sseSubscription?.close()
        lifecycleOwner?.let {
            extensionsEventListener.liveData.removeObservers(it)
        }
    }

    /**
     * To be notified when an extension event occurs
     */
    inner class ExtensionEventObserver : Observer<ExtensionsEvent> {
        override fun onChanged(value: ExtensionsEvent) {
            // Other actions are ignored. Entries whose exten equals the event's get its status and
            // description; for an event on exten 201, only the entries with exten 201 change.
            if (value.action == "extension-state-change") {
                val extensions = extensionsLiveData.value
                extensions?.forEach {
                    if (it.exten == value.exten) {
                        it.statusdesc = value.statusdesc
                        it.status = value.status
                    }
                }
                // The same list object is posted back so observers learn of the in-place change;
                // postValue works from any thread.
                GlobalScope.launch {
                    // Publish the updated extension states
                    extensionsLiveData.postValue(extensions)
                }
            }
        }
    }

    override fun updateExtensions(voiceControlExtensionList: ArrayList<VoicecontrolExtension>) {
        // postValue lets this be called off the main thread. If several values are posted before
        // the main thread runs, observers see only the last one.
        extensionsLiveData.postValue(voiceControlExtensionList)
    }
}
