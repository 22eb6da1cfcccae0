/*
 * Shows the settings list of call-with options: a fixed UC entry, the user's extension, and one
 * entry for each click-to-dial profile from the repository, and lets the user choose, add, edit or
 * delete them. onViewCreated builds the view model and an adapter that share the view model's
 * callWiths list, then reloads through loadCallWiths each time the activity-scoped module
 * visibility emits. Loading refills that list in place, refreshes the adapter and sets isLoaded,
 * which onCreateOptionsMenu reads together with online state. Add and edit dialogs get this
 * fragment as their listener through an attach listener kept between onAttach and onDetach.
 */
package com.nordemex.elnezo.ui.main.settings.callwith

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.nordemex.elnezo.core.datamodel.call.Click2Dial
import com.nordemex.elnezo.core.datamodel.callwith.CallWith
import com.nordemex.elnezo.core.datamodel.userinfo.settings.PreferredDevice
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.shared.UserModuleViewModel
import com.nordemex.elnezo.ui.shared.SubFragment

import app.dialog.clicktodial.CallWithAdapter
import app.dialog.clicktodial.CallWithRefreshObserver
import app.dialog.clicktodial.CallWithStatusObserver
import app.dialog.clicktodial.ClickToDialDialogFragment
import app.factories.shared.RetryListener
import app.ui.call.SnackbarCallback
import app.datasource.ElnezoRepository
import app.session.Session
import app.ui.binding.FragmentSettingsCallWithBinding

import mobile.app.sunrise.cloudpbx.R

import javax.inject.Inject

class CallWithFragment : SubFragment(), CallWithClickListener, RetryListener {

    private lateinit var callWithViewModel: CallWithViewModel
    private lateinit var binding: FragmentSettingsCallWithBinding

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var dataRepository: ElnezoRepository

    private lateinit var callWithAdapter: CallWithAdapter
    /**
     * Set by the snackbar's undo action and read, then reset, by the dismissal callback in
     * onCallWithDeleted.
     */
    private var undoPressed = false

    private val userModuleViewModel: UserModuleViewModel by activityViewModels()

    override fun onCallWithSelected(callWith: CallWith) {
        // Only a SUCCESS response with data changes anything: the device goes into Session, DND is
        // switched off for the UC type and on for every other type, and loading or error responses
        // are ignored.
        dataRepository.getPreferredDeviceFor(callWith.type, callWith.id).observe(this, Observer { preferredDeviceResponse ->
            when (preferredDeviceResponse.status) {
                Status.SUCCESS -> {
                    if (preferredDeviceResponse.data != null) {
                        Session.setPreferredDevice(preferredDeviceResponse.data as PreferredDevice)
                        if (callWith.type == getString(R.string.fragment_settings_call_with_uc)) {
                            Session.setDndEnabled(false)
                        } else {
                            Session.setDndEnabled(true)
                        }
                    }
                }
                else -> {}
            }
        })
    }

    override fun onCallWithChanged(callWith: CallWith) {
        val arg = Bundle()
        // The dialog receives the entry to edit under "callwith", while the add action passes an
        // empty Bundle.
        arg.putSerializable("callwith", callWith)
        val dialog = ClickToDialDialogFragment()
        dialog.arguments = arg
        dialog.show(parentFragmentManager, ClickToDialDialogFragment::class.java.canonicalName)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_call_with, menu)
        // The add item shows only once profiles have loaded and the network is online.
        var isVisible = callWithViewModel.isLoaded && networkActivity.isOnline
        if (isVisible) {
            if (!Session.hasPhoneModule()) {
                // Without the phone module, editable entries (the click-to-dial profiles) are
                // capped: with 2 profiles 2 < 3 keeps the item, with 3 it hides.
                isVisible = callWithViewModel.callWiths.filter { it.editable }.size < 3
            }
        }
        menu.findItem(R.id.action_add_call_with).isVisible = isVisible
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_add_call_with) {
            val arg = Bundle()
            val dialog = ClickToDialDialogFragment()
            dialog.arguments = arg
            dialog.show(parentFragmentManager, ClickToDialDialogFragment::class.java.canonicalName)
        }
        // Returns false for every item, including the one it handled.
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)
        setTitle(getString(R.string.fragment_settings_call_with_title))
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_settings_call_with, container,
            false
        )

        // Lets the binding observe LiveData only while the view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment through the injected factory, so callWiths and isLoaded outlive
        // configuration changes of the fragment.
        callWithViewModel =
            ViewModelProviders.of(this, factory).get(CallWithViewModel::class.java)

        // The adapter holds the same ArrayList instance, so loadCallWiths must mutate it in place
        // and call notifyDataSetChanged; assigning a new list would leave the adapter showing the
        // old one.
        callWithAdapter = CallWithAdapter(callWithViewModel.callWiths, requireContext(), this)
        binding.fragmentSettingsCallWithRv.layoutManager = LinearLayoutManager(binding.fragmentSettingsCallWithRv.context)
        binding.fragmentSettingsCallWithRv.adapter = callWithAdapter

        val retry = view.findViewById<TextView>(R.id.fragment_settings_call_with_retry)
        retry.setOnClickListener {
            loadCallWiths()
        }
        val offline = view.findViewById<LinearLayout>(R.id.offline_error_retry)
        offline.setOnClickListener {
            refreshNetworkState()
        }
        // LiveData delivers its current value on observe, so a module visibility that is already
        // set starts the first load here.
        userModuleViewModel.moduleVisible.observe(viewLifecycleOwner, Observer {
            loadCallWiths()
        })
    }

    /**
     * Calling these before onViewCreated throws UninitializedPropertyAccessException, since the
     * fields are lateinit.
     */
    fun requireCallWithAdapter(): CallWithAdapter = callWithAdapter

    fun requireCallWithViewModel(): CallWithViewModel = callWithViewModel

    fun requireBinding(): FragmentSettingsCallWithBinding = binding

    fun loadCallWiths() {
        // viewLifecycleOwner throws when there is no view, so the early return also guards the
        // observe call below.
        if (isOffline() || view == null) return
        callWithViewModel.dataRepository.getClick2DialProfiles().observe(viewLifecycleOwner, Observer { response ->
            when (response?.status) {
                // While loading, only the spinner is visible.
                Status.LOADING -> {
                    binding.fragmentSettingsCallWithRv.visibility = View.GONE
                    binding.fragmentSettingsCallWithLoading.visibility = View.VISIBLE
                    binding.fragmentSettingsCallWithError.visibility = View.GONE
                    callWithAdapter.notifyDataSetChanged()
                }
                Status.SUCCESS -> {
                    if (response.data != null) {
                        // The list is cleared and the two fixed entries are added only when
                        // Session.userInfo is non-null.
                        Session.userInfo?.let { userInfo ->
                            callWithViewModel.callWiths.clear()

                            // The UC entry always has id 1 and is enabled only with the phone
                            // module.
                            val ucCallWith = CallWith(
                                id = 1,
                                type = getString(R.string.fragment_settings_call_with_uc),
                                name = getString(R.string.fragment_settings_call_with_uc_name),
                                number = "",
                                editable = false,
                                enabled = Session.hasPhoneModule()
                            )
                            // The extension entry uses the extension id, converted to Int, as its
                            // id and the extension number as its number.
                            val extensionCallWith = CallWith(
                                id = userInfo.activeUserExtension.extensionId.toInt(),
                                type = getString(R.string.fragment_settings_call_with_extension),
                                name = getString(R.string.fragment_settings_call_with_extension_name),
                                number = userInfo.activeUserExtension.extensionNumber,
                                editable = false,
                                enabled = true
                            )
                            callWithViewModel.callWiths.addAll(arrayListOf(ucCallWith, extensionCallWith))
                        }
                        try {
                            // Profiles with no attributes are skipped; the rest become editable,
                            // enabled "clicktodial" entries whose number is the first attribute's
                            // value, e.g. attributes [a, b] give a's attributeValue. A failed cast
                            // or any other exception here goes to the catch block.
                            for (r in (response.data as List<Click2Dial>)) {
                                if (r.attributes.isNotEmpty())
                                    callWithViewModel.callWiths.add(
                                        CallWith(
                                            r.id,
                                            "clicktodial",
                                            r.name,
                                            r.attributes.first().attributeValue,
                                            true,
                                            true
                                        )
                                    )
                            }
                            callWithAdapter.notifyDataSetChanged()
                            // Once the list is built, the current preferred device is fetched and
                            // passed to CallWithStatusObserver together with this fragment.
                            callWithViewModel.dataRepository.getPreferredDevice()
                                .observe(viewLifecycleOwner, CallWithStatusObserver(this))
                        } catch (e: Exception) {
                            // On failure the error shows but the list stays visible with whatever
                            // entries were added before the exception.
                            binding.fragmentSettingsCallWithError.visibility = View.VISIBLE
                            binding.fragmentSettingsCallWithLoading.visibility = View.GONE
                            binding.fragmentSettingsCallWithRv.visibility = View.VISIBLE
                        }
                    }
                    // Runs for every SUCCESS, even with null data, so the menu check can pass;
                    // invalidating the menu makes onCreateOptionsMenu run again with the new
                    // state.
                    callWithViewModel.isLoaded = true
                    activity?.invalidateOptionsMenu()
                }
                Status.ERROR -> {
                    binding.fragmentSettingsCallWithLoading.visibility = View.GONE
                    binding.fragmentSettingsCallWithRv.visibility = View.GONE
                    binding.fragmentSettingsCallWithError.visibility = View.VISIBLE
                }
                else -> {}
            }
        })
    }

    /**
     * Every ClickToDialDialogFragment attached to the parent fragment manager, where both the add
     * and edit dialogs are shown, gets this fragment as its dialogListener.
     */
    private val dialogAttachListener = FragmentOnAttachListener { _, fragment ->
        if (fragment is ClickToDialDialogFragment) {
            fragment.dialogListener = this@CallWithFragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentFragmentManager.addFragmentOnAttachListener(dialogAttachListener)
    }

    override fun onDetach() {
        // Removed before super.onDetach so the manager stops calling back into a detached
        // fragment.
        parentFragmentManager.removeFragmentOnAttachListener(dialogAttachListener)
        super.onDetach()
    }

    override fun onOffline() {
        // Rebuilding the menu hides the add item through the isOnline check.
        binding.offlineError.visibility = View.VISIBLE
        activity?.invalidateOptionsMenu()
    }

    override fun onOnline() {
        // Going online reloads the list, hides the offline banner and lets the add item show
        // again.
        loadCallWiths()
        binding.offlineError.visibility = View.GONE
        activity?.invalidateOptionsMenu()

    }

    override fun onRetry() {
        // Reloads the list and shows a confirmation snackbar with no action or callback.
        loadCallWiths()
        showSnackbar(
            getString(R.string.settings_call_with_saved),
            "",
            requireView(),
            null,
            null
        )
    }

    override fun onCallWithDeleted(callWith: CallWith) {
        // The activity is captured now and used as the lifecycle owner for the delete request,
        // which runs later when the snackbar is dismissed.
        val act = requireActivity()
        // The profile is only deleted once the snackbar is gone without undo
        val undoCallback = object : SnackbarCallback() {
            override fun onSnackbarEvent(transientBottomBar: Snackbar?, event: Int) {
                // A dismissal after undo skips the delete; the flag is then reset so the next
                // snackbar starts clean.
                if (!undoPressed) {
                    dataRepository.deleteClick2DialProfile(callWith.id).observe(act, CallWithRefreshObserver(this@CallWithFragment))
                }
                undoPressed = false
            }
        }
        showSnackbar(
            getString(R.string.settings_call_with_deleted),
            getString(R.string.undo),
            requireView().rootView.findViewById(R.id.activity_main),
            View.OnClickListener {
                // Only marks the undo; the dismissal callback decides whether to delete.
                undoPressed = true
            },
            undoCallback
        )
    }
}
