/*
 * Applies each profile fetch result to the dialog. Loading shows the progress view. A success with
 * profiles replaces the view model's list and refreshes the adapter, while an error or an empty
 * success shows a toast. A null value or a null status is ignored.
 */
package app.callforward.profiles.dialog

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.network.Status
import mobile.app.sunrise.cloudpbx.R

class ProfilesObserver<T>(
    private val dialogFragment: CallForwardingProfilesDialogFragment
) : Observer<T> {

  override fun onChanged(o: T) {
    // Unchecked cast: any non-null value that is not a Resource throws here.
    val resource = o as Resource<*>?
    val status: Status? = resource?.status
    if (status != null) {
      when (status) {
        Status.LOADING -> {
          dialogFragment.requireView().findViewById<LinearLayout>(R.id.call_forwarding_profiles_progress_view).visibility = View.VISIBLE
        }
        Status.SUCCESS -> {
          val data = resource!!.data
          // The data is treated as a Collection, and a missing or empty list gets the same toast
          // as an error.
          if (data == null || (data as Collection<*>).isEmpty()) {
            Toast.makeText(dialogFragment.activity, dialogFragment.requireContext().getString(R.string.callwith_error), Toast.LENGTH_LONG).show()
          } else {
            // recycler view
            val profileViewModel = dialogFragment.callForwardingProfileViewModel
            val profiles = data as ArrayList<Profile>
            // Clearing and refilling keeps the same list instance that the adapter holds, so
            // notifyDataSetChanged is enough to show the new rows.
            profileViewModel.profiles.clear()
            profileViewModel.profiles.addAll(profiles)
            dialogFragment.mAdapter.notifyDataSetChanged()
          }
          // The progress view is hidden after both success branches.
          dialogFragment.requireView().findViewById<LinearLayout>(R.id.call_forwarding_profiles_progress_view).visibility = View.GONE
        }
        Status.ERROR -> {
          Log.d("CallForwardingProfilesDialogFragment", "Error " + resource!!.message)
          dialogFragment.requireView().findViewById<LinearLayout>(R.id.call_forwarding_profiles_progress_view).visibility = View.GONE
          Toast.makeText(dialogFragment.activity, dialogFragment.requireContext().getString(R.string.callwith_error), Toast.LENGTH_LONG).show()
        }
      }
    }
  }
}
