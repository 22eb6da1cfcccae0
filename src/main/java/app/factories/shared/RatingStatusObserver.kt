/*
 * Drives the in-app rating dialog from a resource's status. Loading shows the progress view and
 * hides the form. Success or error hides progress, notifies the fragment's rating listener, sets
 * whether the rating was submitted and dismisses the dialog.
 */
package app.factories.shared

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.shared.InAppRatingDialogFragment

class RatingStatusObserver<T>(private val fragment: InAppRatingDialogFragment) : Observer<Any?> {

    /**
     * The value is cast to a nullable resource, so null is ignored, while a value of any other
     * type throws a ClassCastException.
     */
    override fun onChanged(status: Any?) {
        (status as Resource<*>?)?.let {
            when (it.status) {
                Status.SUCCESS -> {
                    fragment.binding.progressView.visibility = View.GONE
                    fragment.inAppRatingListener.onRatingSuccess()

                    fragment.submitted = true
                    fragment.dismiss()
                }
                Status.ERROR -> {
                    Log.e("InAppRatingDialogFragment", "in app rating error")
                    fragment.binding.progressView.visibility = View.GONE
                    // Unlike success, error makes the form visible again before dismissing.
                    fragment.binding.scrollView.visibility = View.VISIBLE
                    fragment.inAppRatingListener.onRatingError()

                    fragment.submitted = false
                    fragment.dismiss()
                }
                Status.LOADING -> {
                    fragment.binding.progressView.visibility = View.VISIBLE
                    fragment.binding.scrollView.visibility = View.GONE
                }
            }
        }
    }

}
