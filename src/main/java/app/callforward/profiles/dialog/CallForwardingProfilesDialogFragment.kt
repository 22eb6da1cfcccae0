/*
 * Shows a dialog that lists call forwarding profiles and lets the user make one of them active.
 * Once the view exists, it wires the close button and the header gestures, then binds a list
 * adapter to the view model's own profile list, so any change to that list needs an adapter notify
 * call. ProfilesObserver refills that list when the network is ready. Picking a profile flips the
 * active flags at once and asks DataHelper to activate it, undoing the flags if that fails. The
 * dialog switches between a wrapped and a full height, tracked by fullHeight.
 */
package app.callforward.profiles.dialog

import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.callforwarding.DataHelper
import app.contacts.local.LocalContactService
import app.datasource.ElnezoRepository
import app.factories.callforward.shared.ProfileListener
import app.factories.shared.BaseCallActivityHelper
import app.factories.shared.GravityDialogFragment
import app.session.Session
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.ui.main.settings.callforward.shared.CallForwardingProfileViewModel
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

class CallForwardingProfilesDialogFragment : GravityDialogFragment(), ProfileListener {

  lateinit var factory: ViewModelProvider.Factory
    @Inject set
  lateinit var localContactService: LocalContactService
    @Inject set
  lateinit var mAdapter: CallForwardingProfilesAdapter
  lateinit var callForwardingProfileViewModel: CallForwardingProfileViewModel
  lateinit var dataHelper: DataHelper
  lateinit var dataRepository: ElnezoRepository
      @Inject set

  lateinit var sharedPreferences: SharedPreferences
      @Inject set
  /**
   * True while the dialog fills its parent. HeaderTouchListener reads it to decide whether a swipe
   * changes anything, and it is cleared on dismiss.
   */
  var fullHeight = false
  /**
   * Scroll view height taken just before expanding, so that collapsing can put it back.
   */
  private var savedScrollHeight = 0

  companion object {
    /**
     * Animates the layout change, then flips fullHeight. Expanding sets the root to MATCH_PARENT
     * and the scroll view height to 0, which in ConstraintLayout means it stretches to its
     * constraints. Collapsing restores WRAP_CONTENT and the saved height. The fragment view must
     * exist, because requireView throws otherwise.
     */
    fun toggleDialogHeight(fragment: CallForwardingProfilesDialogFragment) {
      if (!fragment.fullHeight) {
        TransitionManager.beginDelayedTransition(fragment.view?.parent as ViewGroup)

        val dialogView = fragment.requireView().findViewById<ConstraintLayout>(R.id.dialog_view)
        val rootLayoutParams = dialogView.layoutParams as RelativeLayout.LayoutParams
        rootLayoutParams.height = MATCH_PARENT
        dialogView.layoutParams = rootLayoutParams

        val scrollView = fragment.requireView()
            .findViewById<ScrollView>(R.id.call_forwarding_profiles_scroll_view)
        val scrollLayoutParams = scrollView.layoutParams as ConstraintLayout.LayoutParams
        fragment.savedScrollHeight = scrollLayoutParams.height
        scrollLayoutParams.height = 0
        scrollView.layoutParams = scrollLayoutParams
      } else {
        TransitionManager.beginDelayedTransition(fragment.view?.parent as ViewGroup)

        val dialogView = fragment.requireView().findViewById<ConstraintLayout>(R.id.dialog_view)
        val rootLayoutParams = dialogView.layoutParams as RelativeLayout.LayoutParams
        rootLayoutParams.height = WRAP_CONTENT
        dialogView.layoutParams = rootLayoutParams

        val scrollView = fragment.requireView()
            .findViewById<ScrollView>(R.id.call_forwarding_profiles_scroll_view)
        val scrollLayoutParams = scrollView.layoutParams as ConstraintLayout.LayoutParams
        scrollLayoutParams.height = fragment.savedScrollHeight
        scrollView.layoutParams = scrollLayoutParams
      }
      fragment.fullHeight = !fragment.fullHeight
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_callforwarding_profiles_dialog, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    requireView().findViewById<ImageView>(R.id.callforwarding_profiles_dialog_close)
        .setOnClickListener(CloseClickListener(this))
    requireView().findViewById<ConstraintLayout>(R.id.callforwarding_dialog_header).setOnTouchListener(
        HeaderTouchListener(this, requireContext()))

    // The view model is scoped to this fragment through the injected factory. The adapter built
    // next is given the view model's profiles list itself, not a copy of it.
    callForwardingProfileViewModel = ViewModelProviders.of(this, factory)[CallForwardingProfileViewModel::class.java]

    // recycler view
    mAdapter = CallForwardingProfilesAdapter(callForwardingProfileViewModel.profiles, requireContext(), this, null, localContactService)
    val recyclerView = requireView().findViewById<RecyclerView>(R.id.callforwarding_profiles_items)
    recyclerView.adapter = mAdapter
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // Clears the flag so that the next time the dialog is shown, it does not start out as if it
    // were expanded.
    fullHeight = false
  }

  /**
   * Fetches only when online. Each call adds a new observer, tied to this fragment's lifecycle.
   */
  override fun onNetworkReady() {
    if (!isOffline()) {
      callForwardingProfileViewModel.fetchProfiles().observe(this, ProfilesObserver(this))
    }
  }

  /**
   * Looks for any other profile that is active, clears it, marks the chosen one and refreshes both
   * rows. If no other profile is active, the local flags stay as they are. If several are active,
   * all are cleared, but only the last one is remembered for rollback.
   */
  override fun onProfileChanged(profile: Profile) {
    var previousActiveProfile: Profile? = null
    // find the profile which is current active and update it
    for ((index, p) in callForwardingProfileViewModel.profiles.withIndex()) {
      if (p != profile && p.active) {
        previousActiveProfile = p
        // disable the current profile
        p.active = false
        // set the new one
        profile.active = true
        mAdapter.notifyItemChanged(index)
        // indexOf relies on Profile equality and gives -1 if the profile is not in the list.
        mAdapter.notifyItemChanged(callForwardingProfileViewModel.profiles.indexOf(profile))
      }
    }

    // The progress view stays up until the activation result arrives.
    requireView().findViewById<LinearLayout>(R.id.call_forwarding_profiles_progress_view).visibility = View.VISIBLE

    dataHelper = DataHelper(requireActivity() as BaseCallActivityHelper,
        dataRepository)
    // On true, hides the progress view. If the profile has rules, it also passes the first rule's
    // unconditional flag and the profile name to Session.
    dataHelper.activateProfile(profile.id, sharedPreferences).observe(this, Observer<Boolean> {
      if (it) {
        profile.id
        requireView().findViewById<LinearLayout>(R.id.call_forwarding_profiles_progress_view).visibility = View.GONE
        if (profile.rules.size > 0) {
          Session.setProfileActive(profile.rules.first().unconditionalDestinationActive,
              profile.capitalizedName)
        }
      } else {
        requireView().findViewById<LinearLayout>(R.id.call_forwarding_profiles_progress_view).visibility = View.GONE
        Toast.makeText(activity, requireContext().getString(R.string.callforwarding_set_profile_error),
            Toast.LENGTH_LONG).show()
        // restore the previously active profile
        profile.active = false
        // Puts back only the one remembered profile; nothing is restored if none was active
        // before.
        previousActiveProfile?.active = true
        // A full refresh is used because the indexes of the changed rows were not kept.
        mAdapter.notifyDataSetChanged()
      }
    })
  }
}
