package app.callforwarding

import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import app.contacts.repository.DataRepositoryHolder
import kotlinx.coroutines.launch
import y.a.t0

/**
 * Refreshes emergency numbers in a coroutine once a successful, non-empty result arrives; errors
 * are ignored silently.
 */
class EmergencyNumbersUpdater(private val dataHelper: DataRepositoryHolder) : u.o.q {

    override fun a(o: Any?) {
        val data = o as Resource<*>?
        if (data?.status === Status.SUCCESS) {
            if (data.data != null) {
                t0.g.launch {
                    updateEmergencyNumbers(dataHelper, data)
                }
            }
        }
    }
}
