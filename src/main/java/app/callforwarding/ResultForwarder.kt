/*
 * Passes SUCCESS and ERROR Resources unchanged into the given LiveData, logging errors first;
 * other statuses and null input are dropped. setValue must run on the main thread, so this
 * observer must be notified there.
 */
package app.callforwarding

import androidx.lifecycle.Observer

import androidx.lifecycle.MutableLiveData

import android.util.Log
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status

class ResultForwarder<T>(private val observer: MutableLiveData<T>) : Observer<Any?> {
    override fun onChanged(o1: Any?) {
        val dataResource = o1 as Resource<*>?
        when (dataResource?.status) {
            Status.SUCCESS -> {
                dataResource?.data.toString()
                observer.setValue(dataResource as T)
            }
            Status.ERROR -> {
                Log.e("DataHelper", "Error " + dataResource)
                observer.setValue(dataResource as T)
            }
            else -> {}
        }
    }
}
