/*
 * Turns a Resource of module names into one Boolean in the given LiveData. On success the value is
 * true only when some entry equals "phone"; on error it is false; loading and null values leave it
 * unchanged.
 */
package app.onboarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status

// Reports whether the user info modules contain "phone"
class PhoneCheckObserver(val liveData: MutableLiveData<Boolean>) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        val resource = o as Resource<*>? ?: return
        when (resource.status) {
            Status.SUCCESS -> {

                val permissions = resource.data as ArrayList<String>?
                val phonePermissions = permissions?.filter {
                    it == "phone"
                }

                // Null data counts as having no phone module, so every success sets a value.
                if (phonePermissions != null) {
                    liveData.value = phonePermissions.isNotEmpty()
                } else {
                    liveData.value = false
                }

            }
            Status.ERROR -> {
                liveData.value = false
            }
            Status.LOADING -> {
            }
        }
    }
}
