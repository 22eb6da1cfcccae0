package app.callforwarding

import android.util.Log
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import kotlinx.coroutines.launch
import y.a.t0

/**
 * Module updates run asynchronously; the false signal is posted at once whenever there is nothing
 * to update.
 */
class UserModulesObserver(
    private val dataHelper: DataHelper,
    private val observer: u.o.p<Boolean>
) : u.o.q {
    override fun a(o: Any?) {
        val userModulesResource = o as Resource<*>?
        when (userModulesResource?.status) {
            Status.SUCCESS -> {
                if (userModulesResource.data != null) {
                    val modules = (userModulesResource.data as Iterable<*>).toList()
                    t0.g.launch {
                        updateUserModules(dataHelper, modules)
                    }
                } else observer.l(false)
            }
            Status.ERROR -> {
                Log.e("DataHelper", "Error updating user modules: " + userModulesResource.toString())
                // Errors report false as well.
                observer.l(false)
            }
            else -> {}
        }
    }
}
