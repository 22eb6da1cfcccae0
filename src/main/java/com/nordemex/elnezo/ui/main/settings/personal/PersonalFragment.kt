/*
 * Shows the personal settings screen: ringtone choice, inbound numbers and the emergency call
 * setting. onCreateView inflates the data-binding layout and stores it in binding, which
 * onViewCreated then uses to wire the module-visibility observer, the inbound number list, the
 * emergency text and both click handlers. onResume refreshes the ringtone title each time the
 * screen returns. The inbound list field and the navigator are shared across these steps, and the
 * navigator must be set before the emergency row is tapped.
 */
package com.nordemex.elnezo.ui.main.settings.personal

import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.session.Session
import app.ui.binding.FragmentSettingsPersonalBinding
import app.factories.shared.FragmentNavigator
import app.settings.inbound.InboundNumberAdapter
import app.settings.inbound.RingtoneClickListener
import app.settings.emergency.EmergencyFragment
import com.nordemex.elnezo.ui.main.shared.UserModuleViewModel
import com.nordemex.elnezo.ui.shared.SubFragment
import mobile.app.sunrise.cloudpbx.R

class PersonalFragment : SubFragment() {
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setHasOptionsMenu(true)
        setTitle(getString(R.string.fragment_settings_personal_title))

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_settings_personal,
            container,
            false
        )

        // Binding to the view lifecycle rather than the fragment stops LiveData in the layout from
        // updating a destroyed view.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onResume() {
        // Read on every resume, so a ringtone chosen on another screen shows on return.
        val ringtoneView = view!!.findViewById<TextView>(R.id.activeRingtoneView)
        ringtoneView.text = Session.getRingtone(requireContext()).title
        super.onResume()
    }

    lateinit var binding: FragmentSettingsPersonalBinding

    /**
     * Scoped to the activity, so this fragment sees the same module visibility as others in that
     * activity.
     */
    val userModuleViewModel by activityViewModels<UserModuleViewModel>()

    val inboundPhoneNumbers = ArrayList<String>()
    lateinit var personalAdapter: InboundNumberAdapter

    /**
     * Left unset, tapping the emergency row throws UninitializedPropertyAccessException.
     */
    lateinit var openLifecycleComponentListener: FragmentNavigator

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Ringtone row and its divider always switch together, following each moduleVisible value.
        userModuleViewModel.moduleVisible.observe(viewLifecycleOwner, object: Observer<Boolean> {
            override fun onChanged(open: Boolean) {
                if (open) {
                    binding.ringtoneSelectionLayout.visibility = View.VISIBLE
                    binding.fragmentSettingsPersonalDividerRingtone.visibility = View.VISIBLE
                } else {
                    binding.ringtoneSelectionLayout.visibility = View.GONE
                    binding.fragmentSettingsPersonalDividerRingtone.visibility = View.GONE
                }
            }
        })

        // The adapter is built on the field list, so numbers added later are seen after
        // notifyDataSetChanged. The list outlives the view: a view made again refills it.
        personalAdapter = InboundNumberAdapter(inboundPhoneNumbers, requireContext())

        val recyclerView = binding.fragmentSettingsPersonalInboundNumbersRv
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = personalAdapter

        val userInfo = Session.userInfo
        // A null userInfo leaves the list and adapter untouched and shows no empty-state text.
        val inboundNumbers = userInfo?.let { it.activeUserExtension.inboundPhoneNumbers }
        if (inboundNumbers != null) {
            // Clearing first means a recreated view with 2 numbers shows 2 rows, not 4.
            if (inboundNumbers.isNotEmpty()) {
                inboundPhoneNumbers.clear()
                inboundPhoneNumbers.addAll(inboundNumbers)
            } else {
                // With an empty list the placeholder text replaces the list view.
                binding.fragmentSettingsPersonalNoInboundNumbers.visibility = View.VISIBLE
                binding.fragmentSettingsPersonalInboundNumbersRv.visibility = View.GONE
            }

            personalAdapter.notifyDataSetChanged()
        }

        // Both keys come from string resources and default to true, so with nothing saved the text
        // reads "always ask".
        if (sharedPreferences.getBoolean(getString(R.string.show_emergency_dialog), true)) {
            binding.fragmentSettingsPersonalEmergencyCallsData.text = getString(R.string.fragment_settings_personal_emergency_call_always_ask)
        } else {
            // Only reached when the dialog is off: true, or unset, shows the emergency choice,
            // false the extension choice.
            binding.fragmentSettingsPersonalEmergencyCallsData.text = if (sharedPreferences.getBoolean(getString(R.string.emergency_call_always), true)) {
                getString(R.string.fragment_settings_personal_emergency_call_always_emergency)
            } else {
                getString(R.string.fragment_settings_personal_emergency_call_always_extension)
            }
        }

        binding.fragmentSettingsPersonalEmergencyCalls.setOnClick {
            // Each tap builds a new EmergencyFragment and hands it to the navigator.
            openLifecycleComponentListener.hideFragment(EmergencyFragment())
        }

        // The listener gets the whole fragment, not just the view.
        binding.ringtoneSelectionLayout.setOnClickListener(RingtoneClickListener(this))
    }
}
