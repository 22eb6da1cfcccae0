/*
 * Shows the call forwarding profiles in a list and lets the user make one of them active.
 * onViewCreated builds the view model and an adapter over the view model's `profiles` list, so it
 * must run before `loadProfiles` or `onProfileChanged` touch those lateinit fields. `loadProfiles`
 * observes `fetchProfiles()` and switches between the loading, error and list panels by status.
 * `onProfileChanged` marks the chosen profile active in the list at once, asks `DataHelper` to
 * activate it, and restores the earlier flags if that fails. The online and offline callbacks show
 * or hide the offline banner and redraw the menu.
 */
package app.callforward.profiles.dialog

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.callforwarding.DataHelper
import app.contacts.local.LocalContactService
import app.datasource.ElnezoRepository
import app.factories.callforward.shared.ProfileListener
import app.factories.callforward.shared.ProfileSelectListener
import app.factories.shared.BaseCallActivityHelper
import app.factories.shared.FragmentNavigator
import app.session.Session
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.settings.callforward.shared.CallForwardingProfileViewModel
import com.nordemex.elnezo.ui.shared.SubFragment
import mobile.app.sunrise.cloudpbx.R
import javax.inject.Inject

class CallForwardingProfilesFragment : SubFragment(), ProfileSelectListener, ProfileListener {

    companion object {
        const val DEFAULT_ID: Int = 0
    }
    /**
     * Set in onViewCreated. Its `profiles` list is the same object the adapter renders, so changes
     * to it only appear after an adapter notify call.
     */
    lateinit var callForwardingProfileViewModel: CallForwardingProfileViewModel
    lateinit var mAdapter: CallForwardingProfilesAdapter
    lateinit var localContactService: LocalContactService
    /**
     * Replaced with a new instance on every profile change, so it holds only the latest activation
     * request.
     */
    lateinit var dataHelper: DataHelper
    @Inject
    lateinit var dataRepository: ElnezoRepository
    @Inject
    lateinit var factory: ViewModelProvider.Factory
    /**
     * Lateinit and never assigned here, so it must be set before `onProfileSelected` runs.
     */
    lateinit var openLifecycleComponentListener: FragmentNavigator

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_callforwarding_profiles, menu)
        // The refresh action is shown only while online. `onOffline` and `onOnline` call
        // `invalidateOptionsMenu`, which runs this again with the new state.
        menu.findItem(R.id.action_refresh_callforwarding_profiles).isVisible = networkActivity.isOnline
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Without this call, Android never calls `onCreateOptionsMenu` for the fragment.
        setHasOptionsMenu(true)
        val view = inflater.inflate(R.layout.fragment_callforwarding_profiles, container, false)
        setTitle(getString(R.string.fragment_settings_call_forwarding_title))
        return view
    }

    override fun onOffline() {
        // This banner's retry button, wired in onViewCreated, calls `refreshNetworkState`.
        requireView().findViewById<View>(R.id.offline_error).visibility = View.VISIBLE
        activity?.invalidateOptionsMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_refresh_callforwarding_profiles) {
            loadProfiles()
        }
        // Returning false even for the refresh item lets normal menu handling continue.
        return false
    }

    fun loadProfiles() {
        // While offline no fetch is made; `onOnline` calls this again.
        if (isOffline()) {
            return
        }
        // Each call adds a new observer to the LiveData it returns, tied to the view lifecycle, so
        // it is removed when the view is destroyed.
        callForwardingProfileViewModel.fetchProfiles().observe(
            viewLifecycleOwner,
            {response ->
                response?.let a@ { resource ->
                    val status = resource.status

                    @Suppress("UNCHECKED_CAST")
                    when (status) {
                        Status.SUCCESS -> {
                            // A null or empty list shows the same error panel as a failed request.
                            if (resource.data != null && resource.data!!.isNotEmpty()) {
                                // With exactly one profile, a divider and a hint to add more
                                // profiles appear. LOADING hides both, so they stay hidden for
                                // longer lists.
                                if (resource.data!!.size == 1) {
                                    requireView().findViewById<View>(R.id.fragment_settings_personal_divider).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.callforwarding_profiles_add_profiles_hint).visibility =
                                        View.VISIBLE
                                }
                                requireView().findViewById<ConstraintLayout>(R.id.callforwarding_profiles_view).visibility =
                                    View.VISIBLE

                                // Only the ArrayList class is checked at runtime; the element type
                                // is unchecked, hence the suppression.
                                val data = resource.data as ArrayList<Profile>
                                // The list is refilled in place rather than replaced, because the
                                // adapter holds a reference to this same list.
                                callForwardingProfileViewModel.profiles.clear()
                                callForwardingProfileViewModel.profiles.addAll(data)
                                mAdapter.notifyDataSetChanged()


                                requireView().findViewById<FrameLayout>(R.id.fragment_callforwarding_profiles_loading).visibility =
                                    View.GONE
                                requireView().findViewById<ConstraintLayout>(R.id.fragment_callforwarding_profiles_error).visibility =
                                    View.GONE
                            } else {
                                requireView().findViewById<FrameLayout>(R.id.fragment_callforwarding_profiles_loading).visibility =
                                    View.GONE
                                requireView().findViewById<ConstraintLayout>(R.id.fragment_callforwarding_profiles_error).visibility =
                                    View.VISIBLE
                            }
                        }
                        // Every content view is hidden here, so the divider and hint from an
                        // earlier one-profile result are not left showing.
                        Status.LOADING -> {
                            requireView().findViewById<FrameLayout>(R.id.fragment_callforwarding_profiles_loading).visibility =
                                View.VISIBLE
                            requireView().findViewById<ConstraintLayout>(R.id.fragment_callforwarding_profiles_error).visibility =
                                View.GONE
                            requireView().findViewById<ConstraintLayout>(R.id.callforwarding_profiles_view).visibility =
                                View.GONE
                            requireView().findViewById<View>(R.id.fragment_settings_personal_divider).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.callforwarding_profiles_add_profiles_hint).visibility =
                                View.GONE
                        }
                        Status.ERROR -> {
                            // The error panel shown below has a retry control that calls
                            // `loadProfiles`.
                            Log.e("CallForwardingProfilesFragment", "Error ${resource.message}")
                            requireView().findViewById<FrameLayout>(R.id.fragment_callforwarding_profiles_loading).visibility =
                                View.GONE
                            requireView().findViewById<ConstraintLayout>(R.id.fragment_callforwarding_profiles_error).visibility =
                                View.VISIBLE
                        }
                        else -> {
                        }
                    }
                }
            }
        )
    }

    override fun onOnline() {
        // Reloads, hides the banner and redraws the menu so the refresh action is visible again.
        loadProfiles()
        requireView().findViewById<View>(R.id.offline_error).visibility = View.GONE
        activity?.invalidateOptionsMenu()
    }

    /**
     * Sets the flags before the server answers. Example: for [A active, B, C] and a tap on C, at
     * i=0 A is set inactive and C active, rows 0 and 2 are redrawn, and A is kept as
     * `previousProfile` for rollback. If no other profile is active, no flag changes but the
     * request is still sent. Profiles are compared with `!=`, so this uses `equals`.
     */
    override fun onProfileChanged(profile: Profile) {
        var previousProfile: Profile? = null
        // `forEach` gives no index, so `i` counts positions by hand for `notifyItemChanged`.
        var i = 0
        callForwardingProfileViewModel.profiles.forEach { tmpProfile ->
            if (tmpProfile != profile) {
                if (tmpProfile.active) {
                    previousProfile = tmpProfile
                    tmpProfile.active = false
                    profile.active = true
                    mAdapter.notifyItemChanged(i)
                    mAdapter.notifyItemChanged(callForwardingProfileViewModel.profiles.indexOf(profile))
                }
            }
            i++
        }
        // The loading overlay stays up until the activation result arrives.
        requireView().findViewById<FrameLayout>(R.id.fragment_callforwarding_profiles_loading).visibility =
            View.VISIBLE

        // Fails with ClassCastException if the host activity is not a BaseCallActivityHelper.
        dataHelper = DataHelper(requireActivity() as BaseCallActivityHelper, dataRepository)
        // Observed with the fragment as owner, not the view lifecycle, so a result can still
        // arrive after the view is gone.
        dataHelper.activateProfile(profile.id, sharedPreferences)
            .observe(
                this,
                {
                    val success = it as Boolean

                    if (success) {
                        requireView().findViewById<FrameLayout>(R.id.fragment_callforwarding_profiles_loading).visibility =
                            View.GONE
                        // The session is updated from the first rule's unconditional flag and the
                        // profile name. This step is skipped for a profile with no rules.
                        if (profile.rules.size > 0) {
                            Session.setProfileActive(
                                profile.rules.first().unconditionalDestinationActive,
                                profile.capitalizedName
                            )
                        }
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.fragment_callforwarding_profiles_loading).visibility =
                            View.GONE
                        showToast(R.string.callforwarding_set_profile_error)
                        // Rollback: the chosen profile is set inactive and the one deactivated
                        // above is set active again. With no earlier active profile, only the
                        // first step happens. The whole list is redrawn because the row positions
                        // were not kept.
                        profile.active = false
                        previousProfile?.active = true
                        mAdapter.notifyDataSetChanged()
                    }
                }
            )
    }

    /**
     * The selected profile is not used. A new CallForwardingFragment is passed to `hideFragment`.
     */
    override fun onProfileSelected(profile: Profile) {
        openLifecycleComponentListener.hideFragment(CallForwardingFragment())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so `profiles` survives configuration changes
        // together with the adapter's data.
        callForwardingProfileViewModel = ViewModelProviders.of(this, factory)
            .get(CallForwardingProfileViewModel::class.java)
        localContactService = LocalContactService(requireContext())
        // `this` is passed twice because the fragment implements both listener interfaces the
        // adapter calls back.
        mAdapter = CallForwardingProfilesAdapter(
            callForwardingProfileViewModel.profiles, requireContext(), this, this, localContactService
        )
        requireView().findViewById<RecyclerView>(R.id.callforwarding_profiles_items).adapter = mAdapter
        requireView().findViewById<LinearLayout>(R.id.offline_error_retry)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        this@CallForwardingProfilesFragment.refreshNetworkState()
                    }
                }
            )
        requireView().findViewById<TextView>(R.id.fragment_callforwarding_profiles_retry)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The error panel's retry control runs the same fetch again.
                        this@CallForwardingProfilesFragment.loadProfiles()
                    }
                }
            )
    }
}
