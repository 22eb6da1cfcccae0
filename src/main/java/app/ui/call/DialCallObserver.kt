/*
 * Handles the call-through request made by CallController.startCall. LOADING shows a status toast
 * naming numberToDial, SUCCESS dials calledNumber with ACTION_CALL, and ERROR shows the resource's
 * message.
 */
package app.ui.call

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import mobile.app.sunrise.cloudpbx.R

/**
 * startCall passes the caller's name as numberToDial and the stored call-through number as
 * calledNumber.
 */
class DialCallObserver(
        private val controller: CallController,
        private val numberToDial: String?,
        private val calledNumber: String?
) : Observer<Resource<*>?> {

    override fun onChanged(resource: Resource<*>?) {
        resource ?: return

        when (resource.status ?: return) {

            Status.SUCCESS -> {
                val dialIntent = Intent(Intent.ACTION_CALL)
                // NEW_TASK is needed because the controller's context need not be an activity.
                dialIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                dialIntent.data = Uri.parse("tel:$calledNumber")
                controller.context.startActivity(dialIntent)
            }

            Status.ERROR -> {
                controller.toastNotifier.showToast(resource.message!!)
            }

            Status.LOADING -> {
                controller.toastNotifier.showToast(
                        String.format(
                                controller.context.getString(R.string.ringing_call_voip_call_status_loading),
                                numberToDial
                        )
                )
            }
        }
    }
}
