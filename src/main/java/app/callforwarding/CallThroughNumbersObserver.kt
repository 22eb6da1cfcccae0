/*
 * Picks a default call-through number from a successful Resource and saves it on the activity with
 * the string "auto". An error is only logged, and other statuses or a null Resource do nothing.
 */
package app.callforwarding

import androidx.lifecycle.Observer

import android.util.Log
import app.di.network.Resource
import app.ui.call.CallthroughHelper
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumber
import com.nordemex.elnezo.core.network.Status

class CallThroughNumbersObserver(
    private val dataHelper: DataHelper,
    private val repository: CallthroughHelper
) : Observer<Any?> {

    override fun onChanged(o1: Any?) {
        val callthroughNumbers = o1 as Resource<*>?
        when (callthroughNumbers?.status) {
            Status.SUCCESS -> {
                if (callthroughNumbers.data != null) {
                    // If resolveCallthroughNumber returns null, the let block is skipped and
                    // nothing is saved here.
                    val defaultNumber = repository.resolveCallthroughNumber(callthroughNumbers.data as List<CallthroughNumber>)
                    defaultNumber?.let { repository.saveCallthrough(dataHelper.activity, it, "auto") }
                }
            }
            Status.ERROR -> {
                Log.e("DataHelper", "error while retrieving call-through numbers")
            }
            else -> {}
        }
    }
}
