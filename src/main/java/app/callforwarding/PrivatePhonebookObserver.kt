/*
 * On a successful Resource with non-null data, runs UpdatePrivatePhonebookTask on a GlobalScope
 * coroutine, passing this observer and the whole Resource. An error is logged, while null data,
 * other statuses or a null Resource do nothing.
 */
package app.callforwarding

import kotlinx.coroutines.GlobalScope

import androidx.lifecycle.Observer

import android.util.Log
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.UpdatePrivatePhonebookTask
import kotlinx.coroutines.launch

class PrivatePhonebookObserver(val dataHelper: DataHelper): Observer<Any?> {
    override fun onChanged(o: Any?) {
        val privatePhonebookResource = o as Resource<*>?
        when (privatePhonebookResource?.status) {
            Status.SUCCESS -> {
                if (privatePhonebookResource.data != null) {
                    GlobalScope.launch {
                        UpdatePrivatePhonebookTask(this@PrivatePhonebookObserver, privatePhonebookResource).run()
                    }
                }
            }
            Status.ERROR -> Log.e("DataHelper", "Error on receive private phonebook")
            else -> {}
        }
    }

}
