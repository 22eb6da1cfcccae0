package app.callforwarding

import android.util.Log
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import kotlinx.coroutines.launch
import y.a.t0

/**
 * Updates the private phonebook off the calling thread; a success with no data is ignored.
 */
class PrivatePhonebookObserver(private val dataHelper: DataHelper): u.o.q {
    override fun a(o: Any?) {
        val privatePhonebookResource = o as Resource<*>?
        when (privatePhonebookResource?.status) {
            Status.SUCCESS -> {
                if (privatePhonebookResource.data != null) {
                    t0.g.launch {
                        updatePrivatePhonebook(dataHelper, privatePhonebookResource)
                    }
                }
            }
            Status.ERROR -> Log.e("DataHelper", "Error on receive private phonebook")
            else -> {}
        }
    }

}
