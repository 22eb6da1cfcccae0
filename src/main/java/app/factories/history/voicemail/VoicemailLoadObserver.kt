/*
 * Applies a voicemail fetch result to VoicemailFragment. LOADING shows progress. SUCCESS turns the
 * fetched voicemails into sorted list items, shows or hides the empty view, subscribes
 * ExtensionStatusObserver again, saves the held list to the database and dismisses the
 * message-waiting listener. ERROR stops the progress views and posts an error. clearFirst empties
 * the held list before the result is applied; otherwise new items are added after the existing
 * ones.
 */
package app.factories.history.voicemail

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.core.datamodel.voicemail.Voicemail
import com.nordemex.elnezo.core.datamodel.voicemail.VoicemailState
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailFragment
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailItem
import kotlinx.coroutines.launch

class VoicemailLoadObserver<T>(private val fragment: VoicemailFragment, private val clearFirst: Boolean) :
  Observer<T> {
  override fun onChanged(resource: T) {
    if ((resource as Resource<*>?)?.status != null) {
      when (resource.status) {
        Status.SUCCESS -> {
          if (clearFirst) {
            fragment.voicemailViewModel.voicemails.clear()
            fragment.voicemailAdapter?.checkShouldUpdateList()
          }

          // Both the pull-to-refresh indicator and the loading view stop whether or not any data
          // arrived.
          fragment.voicemailBinding.voicemailRefreshlayout.isRefreshing = false
          fragment.voicemailBinding.voicemailLoading.visibility = View.GONE

          if (resource.data == null || (resource.data as Collection<*>).isEmpty()) {
            fragment.voicemailBinding.voicemailEmpty.visibility = View.VISIBLE
          } else {
            fragment.voicemailBinding.voicemailEmpty.visibility = View.GONE

            // The unchecked cast assumes the data is an ArrayList of Voicemail; any other
            // collection type throws.
            val voicemailList: ArrayList<Voicemail> = resource.data as ArrayList<Voicemail>
            for (voicemail: Voicemail in voicemailList) {
              // Add each individual voicemail to the list
              fragment.voicemailViewModel.voicemails.add(
                VoicemailItem(
                  fragment.voicemailViewModel.resolveCallerName(voicemail),
                  CardState.CLOSED, null,
                  VoicemailState.PLAY
                )
              )
            }

            if (fragment.voicemailViewModel.voicemails.size > 0) {
              fragment.voicemailViewModel.voicemails.apply {
                // Sorts the whole list newest first, earlier items and newly added ones together.
                if (this.size > 1) sortWith(CreatedDateComparator())
              }
            }

            // Old observers are removed before observing again, so repeated loads do not stack
            // several ExtensionStatusObservers on the extension list.
            fragment.voicecontrolExtensionListObserver = ExtensionStatusObserver(fragment)
            fragment.extensionListener.getVoicecontrolExtensions().removeObservers(fragment.viewLifecycleOwner)
            fragment.extensionListener.getVoicecontrolExtensions()
              .observe(fragment.viewLifecycleOwner, fragment.voicecontrolExtensionListObserver)
            fragment.voicemailAdapter?.checkShouldUpdateList()
          }

          // The insert list covers every item held, not only those from this fetch, and caller
          // names are resolved again before saving.
          val voicemailListToInsert = ArrayList<Voicemail>()
          fragment.voicemailViewModel.voicemails.forEach {
            // Run the voicemails through this name resolver before you insert them into a database
            voicemailListToInsert.add(fragment.voicemailViewModel.resolveCallerName(it.voicemail))
          }
          // Insert voicemails into database
          fragment.voicemailViewModel.scope.launch {
            fragment.voicemailViewModel.insertVoicemailIntoDB(voicemailListToInsert)
          }
          fragment.voicemailMWIListener?.onDismissed()
        }
        Status.ERROR -> {
          // A failed full reload still empties the list, so old items are not shown next to the
          // error.
          if (clearFirst) {
            fragment.voicemailViewModel.voicemails.clear()
            fragment.voicemailAdapter?.checkShouldUpdateList()
          }

          Log.e("VoicemailFragment", "getVoicemails ERROR - " + resource.message)
          fragment.voicemailBinding.voicemailRefreshlayout.isRefreshing = false
          fragment.voicemailBinding.voicemailLoading.visibility = View.GONE
          fragment.voicemailViewModel.postError(0)
        }
        Status.LOADING -> {
          // A full reload brings the bottom bar back; the spinner shows only when
          // pull-to-refresh is not already showing progress.
          if (clearFirst) fragment.bottomAppBarViewModel.show()
          if (!fragment.voicemailBinding.voicemailRefreshlayout.isRefreshing) {
            fragment.voicemailBinding.voicemailLoading.visibility = View.VISIBLE
          }
        }
      }
    }
  }
}
