/*
 * Stores a fetched preferred device in Session and derives the DND state from its type. A device
 * whose type equals the call_with_uc setting string clears DND for users with the phone module.
 * For users without the module, it requests the extension-type device for the active extension
 * instead. Any other type enables DND, and errors are only logged.
 */
package app.callforwarding

import androidx.lifecycle.Observer

import android.util.Log
import app.di.network.Resource
import app.session.Session
import com.nordemex.elnezo.core.datamodel.userinfo.settings.PreferredDevice
import com.nordemex.elnezo.core.network.Status
import mobile.app.sunrise.cloudpbx.R

/** Observes changes to user's preferred dial device  */
class PreferredDeviceObserver(private val dataHelper: DataHelper) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        val resource = o as Resource<*>?
        when (resource?.status) {
            Status.SUCCESS -> {
                if (resource.data != null) {
                    // The device is stored before the type check, so Session holds it even in the
                    // branch that leaves DND untouched.
                    Session.setPreferredDevice(resource.data as PreferredDevice)
                    // check mode in order to determine call forwarding state
                    if ((resource.data as PreferredDevice).type ==
                        dataHelper.activity.getString(R.string.fragment_settings_call_with_uc)) {
                        if (Session.hasPhoneModule()) {
                            Session.setDndEnabled(false)
                        } else {
                            // handle users without phone module
                            val userInfo = Session.userInfo
                            if (userInfo != null) {
                                val id = userInfo.activeUserExtension.extensionId.toInt()
                                val preferredDevice = dataHelper.activity.getString(R.string.fragment_settings_call_with_extension)

                                // This branch does not change the DND flag; when userInfo is null,
                                // no request is sent at all.
                                dataHelper.setPreferredDevice(id, preferredDevice)
                            }
                        }
                    } else {
                        Session.setDndEnabled(true)
                    }
                }
            }
            Status.ERROR -> Log.e("DataHelper", "error while retrieving preferred device")
            else -> {}
        }
    }
}
