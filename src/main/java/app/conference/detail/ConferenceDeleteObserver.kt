/*
 * Handles the result of deleting a conference. On success it removes every list item with the
 * given service number, redraws the adapter and shows the empty view once no items remain. On
 * error it shows a toast.
 */
package app.conference.detail

import android.view.View
import androidx.lifecycle.Observer
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.home.conferences.ConferencesFragment
import mobile.app.sunrise.cloudpbx.R

class ConferenceDeleteObserver<T>(
  private val fragment: ConferencesFragment, private val serviceNumber: String
) : Observer<T> {
  override fun onChanged(resource: T) {
    // The cast assumes every emitted value is a Resource; any other type throws
    // ClassCastException.
    when ((resource as Resource<*>).status) {
      Status.SUCCESS -> {
        fragment.viewModel.items.removeIf(ServiceNumberPredicate(serviceNumber))
        fragment.conferencesAdapter.notifyDataSetChanged()

        if (fragment.viewModel.items.isEmpty()) {
          fragment.binding.conferencesEmpty.visibility = View.VISIBLE
        }
      }
      Status.ERROR -> fragment.showToast(R.string.delete_conference_error)
      Status.LOADING -> {
      }
    } // Do nothing, don't need to use these
  }
}
