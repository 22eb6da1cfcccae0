package app.ui.call

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status

/**
 * Updates the views of the [GsmRegistrationBase] according to the state of the call-through registration.
 */
class GsmRegistrationObserver<T>(val owner: GsmRegistrationBase) : Observer<T> {

    override fun onChanged(value: T) {
        // A null value or null status matches no branch and leaves the views unchanged.
        val resource = value as Resource<*>?
        when (resource?.status) {
            Status.LOADING -> {
                owner.progressBar?.visibility = View.VISIBLE
                owner.httpErrorLayout.visibility = View.GONE
            }
            Status.SUCCESS -> {
                owner.progressBar?.visibility = View.GONE

                //add the newly registered phone number to the database
                owner.dataRepository.database.insertCallThrough(owner.gsmNrToUse)
                owner.onRegistrationSucceeded()
            }
            Status.ERROR -> {
                // The resource is logged whole, including any error message it carries.
                Log.e("GsmRegistrationService", "Error registering phone number: $resource")

                owner.progressBar?.visibility = View.GONE
                owner.httpErrorLayout.visibility = View.VISIBLE

                owner.onRegistrationFailed()
            }
            else -> {
            }
        }
    }
}
