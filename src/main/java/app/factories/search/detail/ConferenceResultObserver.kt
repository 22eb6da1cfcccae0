/*
 * Watches a Resource result for the search detail fragment. Success pops the activity's fragment
 * back stack at once, closing this screen, and error shows the delete-conference toast. Other
 * statuses are ignored.
 */
package app.factories.search.detail

import com.nordemex.elnezo.core.network.Status

import androidx.lifecycle.Observer
import com.nordemex.elnezo.ui.main.search.detail.SearchDetailFragment
import app.di.network.Resource
import mobile.app.sunrise.cloudpbx.R

class ConferenceResultObserver<T>(private val fragment: SearchDetailFragment): Observer<T> {

    override fun onChanged(value: T) {
        // Every emitted value must be a Resource, or this cast throws.
        when ((value as Resource<*>).status) {
            Status.SUCCESS -> {
                fragment.requireActivity().supportFragmentManager.popBackStackImmediate()
            }
            Status.ERROR -> {
                fragment.showToast(R.string.delete_conference_error)
            }
            else -> {}
        }
    }
}
