/*
 * Handles the result of a profile activation request: on success it marks the profile active and
 * records it in the session, and on error it only logs the message.
 */
package app.factories.callforward.shared

import android.util.Log
import androidx.lifecycle.Observer
import app.di.network.Resource
import app.session.Session
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.datamodel.callforward.Rule
import com.nordemex.elnezo.core.network.Status

class ProfileActivationObserver<T>(
    private val profile: Profile,
    private val rule: Rule
) : Observer<Resource<T?>?> {

    /**
     * Only the status is read, never the payload, so T can be any result type; a null resource or
     * any status other than SUCCESS or ERROR does nothing.
     */
    override fun onChanged(value: Resource<T?>?) {
        when (value?.status) {
            Status.SUCCESS -> {
                profile.active = true
                Session.setProfileActive(
                    rule.unconditionalDestinationActive,
                    profile.capitalizedName
                )
            }
            Status.ERROR -> {
                val msg = "Error activating default call forwarding profile: ${value.error?.message}"
                Log.e("CallForwardingBaseTabFragment", msg)
            }
            else -> {}
        }
    }
}
