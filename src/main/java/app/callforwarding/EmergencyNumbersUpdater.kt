/*
 * On a successful Resource with non-null data, runs UpdateEmergencyNumbersTask on a GlobalScope
 * coroutine, which is not tied to any lifecycle owner. Errors, other statuses, null data and a
 * null Resource are ignored.
 */
package app.callforwarding

import kotlinx.coroutines.GlobalScope

import androidx.lifecycle.Observer

import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import app.contacts.repository.DataRepositoryHolder
import com.nordemex.elnezo.ui.main.UpdateEmergencyNumbersTask
import kotlinx.coroutines.launch

class EmergencyNumbersUpdater(val dataHelper: DataRepositoryHolder) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        val data = o as Resource<*>?
        if (data?.status === Status.SUCCESS) {
            if (data.data != null) {
                GlobalScope.launch {
                    UpdateEmergencyNumbersTask(this@EmergencyNumbersUpdater, data).run()
                }
            }
        }
    }
}
