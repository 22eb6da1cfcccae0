/*
 * Converts a successful modules Resource to a list and runs UpdateUserModulesTask on a GlobalScope
 * coroutine. Null data or an error posts false to the given LiveData instead. Other statuses and a
 * null Resource post nothing.
 */
package app.callforwarding

import kotlinx.coroutines.GlobalScope

import androidx.lifecycle.Observer

import androidx.lifecycle.MutableLiveData

import android.util.Log
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.UpdateUserModulesTask
import kotlinx.coroutines.launch

class UserModulesObserver(
    val dataHelper: DataHelper,
    val observer: MutableLiveData<Boolean>
) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        val userModulesResource = o as Resource<*>?
        when (userModulesResource?.status) {
            Status.SUCCESS -> {
                if (userModulesResource.data != null) {
                    // toList builds a new list before the coroutine starts, so the task reads this
                    // copy and not the Resource's own collection.
                    val modules = (userModulesResource.data as Iterable<*>).toList()
                    GlobalScope.launch {
                        UpdateUserModulesTask(this@UserModulesObserver, modules as List<String>).run()
                    }
                } else observer.postValue(false)
            }
            Status.ERROR -> {
                Log.e("DataHelper", "Error updating user modules: " + userModulesResource.toString())
                observer.postValue(false)
            }
            else -> {}
        }
    }
}
