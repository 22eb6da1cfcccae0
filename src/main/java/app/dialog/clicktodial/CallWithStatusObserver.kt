/*
 * Reacts to Resource updates that carry the user's PreferredDevice. On success it stores the
 * device in Session, picks which adapter row to check, sets DND and reveals the list. On error it
 * shows the error view instead, and on loading it only rebinds. The row depends on the device type
 * string: the UC type maps to row 0, the extension type maps to row 1, and any other type is
 * looked up by id in the view model's callWiths.
 */
package app.dialog.clicktodial

import android.view.View
import androidx.lifecycle.Observer
import app.di.network.Resource
import app.session.Session
import com.nordemex.elnezo.core.datamodel.userinfo.settings.PreferredDevice
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.settings.callwith.CallWithFragment
import mobile.app.sunrise.cloudpbx.R

class CallWithStatusObserver<T>(private val fragment: CallWithFragment) : Observer<T> {

    override fun onChanged(r: T) {
        // A null value makes the status null, so it falls through to the empty else branch.
        when ((r as Resource<*>?)?.status) {
            Status.SUCCESS -> {
                // A success without data changes nothing, so the loading view stays visible.
                if (r?.data != null) {
                    try {
                        // Session is updated before the row is chosen, so it keeps the device even
                        // if a later step throws.
                        Session.setPreferredDevice(r.data as PreferredDevice)

                        // UC is selected
                        if ((r.data as PreferredDevice).type == fragment.getString(R.string.fragment_settings_call_with_uc)) {
                            fragment.requireCallWithAdapter().selectedPosition = 0
                            Session.setDndEnabled(false) // Disables DND

                        } else if ((r.data as PreferredDevice).type != fragment.getString(R.string.fragment_settings_call_with_extension)) {

                            // Set selected position to the item with the matching id
                            val deviceId = (r.data as PreferredDevice).id

                            // Ids are compared as strings. If nothing matches, indexOfFirst gives
                            // -1, which leaves no row checked.
                            val index =
                                fragment.requireCallWithViewModel().callWiths.indexOfFirst { it.id.toString() == deviceId }
                            fragment.requireCallWithAdapter().selectedPosition = index
                            Session.setDndEnabled(true)
                        }

                        // Phone is selected
                        else {
                            fragment.requireCallWithAdapter().selectedPosition = 1
                            Session.setDndEnabled(true)
                        }
                        // A full rebind lets every row recompute its checked state from the new
                        // selectedPosition.
                        fragment.requireCallWithAdapter().notifyDataSetChanged()

                    } catch (e: Exception) {
                        // Any exception, such as a failed cast of data, shows the error view. The
                        // finally block still hides the loader and shows the list beside it.
                        fragment.requireBinding().fragmentSettingsCallWithError.visibility =
                            View.VISIBLE
                    } finally {
                        fragment.requireBinding().fragmentSettingsCallWithLoading.visibility = View.GONE
                        fragment.requireBinding().fragmentSettingsCallWithRv.visibility = View.VISIBLE
                    }
                }
            }

            Status.ERROR -> {
                fragment.requireBinding().fragmentSettingsCallWithLoading.visibility = View.GONE
                fragment.requireBinding().fragmentSettingsCallWithRv.visibility = View.GONE
                fragment.requireBinding().fragmentSettingsCallWithError.visibility = View.VISIBLE
            }
            Status.LOADING -> {
                // Only rebinds; the visibility of the loader, list and error view is left
                // unchanged.
                fragment.requireCallWithAdapter().notifyDataSetChanged()
            }

            else -> {}
        }
    }
}
