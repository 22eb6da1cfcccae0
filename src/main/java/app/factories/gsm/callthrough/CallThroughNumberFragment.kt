/*
 * Shows the call-through numbers in a two-lined list, with an info panel for the chosen number and
 * a switch for automatic selection. When data loads, the helper resolves a number from the list,
 * the stored number is highlighted and its country and digits are shown. The switch is enabled
 * only when both the list and the resolved number are non-empty. Toggling it goes through
 * CallThroughSwitchListener to onAutomaticSwitchChanged, which either re-enables manual picking or
 * saves the resolved number as automatic and locks the list.
 */
package app.factories.gsm.callthrough

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.call.CallthroughHelper
import elnezo.twolined.list.BaseTwoLinedFragment
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumber
import com.nordemex.elnezo.ui.main.settings.gsm.callthrough.CallThroughNumberViewModel
import com.nordemex.elnezo.ui.main.settings.gsm.callthrough.CallthroughNumberAdapter
import mobile.app.sunrise.cloudpbx.R
import app.ui.binding.CallThroughSettingsBinding
import com.nordemex.elnezo.ui.main.settings.gsm.callthrough.CallThroughNumberViewHolder
import java.io.Serializable
import java.util.Locale
import javax.inject.Inject
import ui.callthrough.listener.CallthroughNumberListener

class CallThroughNumberFragment constructor() : BaseTwoLinedFragment<CallthroughNumber, CallThroughSettingsBinding, CallThroughNumberViewHolder, CallThroughNumberViewModel, CallthroughNumberAdapter>(R.layout.fragment_settings_call_through_number, CallThroughNumberViewModel::class.java, CallthroughNumberAdapter::class), CallthroughNumberListener {

    /**
     * The data, selection and switch paths below all read this, so it must be injected before any
     * of them run.
     */
    @Inject
    lateinit var callThroughNumberHelper: CallthroughHelper

    /**
     * Number the helper resolved from the last loaded list; it is null until data arrives and is
     * saved as the automatic choice when the switch turns on.
     */
    private var callThroughNumber: String? = null

    /**
     * These four getters give the base class the error, loading, offline container and list views
     * from the binding.
     */
    override fun getErrorView(): View {
            return binding.settingsCallThroughError
        }

    override fun getProgressView(): View {
            return binding.settingsCallThroughLoading
        }

    override fun getContainerView(): View {
            return binding.offlineError
        }

    override fun getRecyclerView(): RecyclerView {
            return binding.settingsCallThroughAlwaysRv
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The offline retry refreshes the network state, while the error retry observes the view
        // model again to reload the list.
        val offlineErrorRetry: LinearLayout = view.findViewById(R.id.offline_error_retry)
        offlineErrorRetry.setOnClickListener { v -> refreshNetworkState() }
        binding.settingsCallThroughErrorRetry.setOnClickListener { v -> observeViewModel() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val title = getString(R.string.fragment_settings_call_through_title)
        setTitle(title)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun setupViews() {
        if (adapter != null) {
            (adapter as CallthroughNumberAdapter?)!!.callthroughNumberHelper = callThroughNumberHelper
            (adapter as CallthroughNumberAdapter?)!!.selectCallThroughNumberListener = this
        }

        // The switch stays disabled until onDataLoaded decides whether automatic selection is
        // possible.
        val switch = requireView().findViewById<SwitchCompat>(R.id.switch_call_through_automatic)
        switch.isEnabled = false

        // Because the listener is attached here, the isChecked = true set later in onDataLoaded
        // also runs onAutomaticSwitchChanged.
        binding.switchCallThroughAutomatic.setOnCheckedChangeListener(CallThroughSwitchListener(this))
    }

    override fun onDataLoaded(data: List<CallthroughNumber>) {
        // callThroughNumber has to be set before the switch can be checked below, because the
        // switch handler saves it as the automatic number.
        callThroughNumber = callThroughNumberHelper.resolveCallthroughNumber(data)
        selectCurrentNumber(data)
        updateSelection(data)

        val switch = requireView().findViewById<SwitchCompat>(R.id.switch_call_through_automatic)
        // E.g. three numbers with an empty resolved number leave the switch disabled, and so does
        // an empty list.
        switch.isEnabled = !data.isEmpty() && !callThroughNumber.isNullOrEmpty()

        // If the switch was off, checking it here fires the listener, which saves the automatic
        // number and locks the list.
        if (callThroughNumberHelper.isAutoCallthrough(requireContext())) {
            val switch = requireView().findViewById<SwitchCompat>(R.id.switch_call_through_automatic)
            switch.isChecked = true
        }
    }

    /**
     * select currently configured call through number from the list
     *
     * @return position of selected number, -1 if it is not in the list
     */
    fun selectCurrentNumber(numbers: List<CallthroughNumber>): Int {
        val phoneNumber = callThroughNumberHelper.getCallthroughNumber(requireContext())
        // Matching is an exact phoneNumber comparison; if numbers repeat, the first index wins.
        var selectedNumber = numbers.indexOfFirst { number -> number.phoneNumber == phoneNumber }
        if (selectedNumber >= 0) {
            val adapter = adapter as CallthroughNumberAdapter?
            if (adapter != null) {
                adapter.selectedPosition = selectedNumber
                // Every row is refreshed, so the row that was selected before redraws too.
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
            }
        }
        return selectedNumber
    }

    fun showNumberInfo(number: CallthroughNumber) {
        // The empty language gives a region-only locale, so displayCountry is the country name for
        // iso31662 in the default locale's language.
        val locale = Locale("", number.iso31662)
        val binding = binding
        binding.settingsCallThroughInfoCountry.setText(locale.displayCountry)
        binding.settingsCallThroughInfoNumber.setText(number.phoneNumber)
    }

    fun updateSelection(numbers: List<CallthroughNumber>) {
        val phoneNumber = callThroughNumberHelper.getCallthroughNumber(requireContext())
        // If no number matches the stored one, the info panel keeps whatever it showed before.
        val number = numbers.firstOrNull { number -> number.phoneNumber == phoneNumber }
        if (number != null) {
            showNumberInfo(number)
        }
    }

    /**
     * Picking a row only refreshes the info panel; this method saves nothing.
     */
    override fun onCallthroughNumberSelected(item: CallthroughNumber, position: Int) {
        showNumberInfo(item)
    }

    override fun onValueSelected(item: Serializable, position: Int?) {
    }

    companion object {
        /**
         * Runs on every switch change. If the switch is unchecked, or checked before the adapter
         * has items, it stores the country of the configured number and re-enables the list. If it
         * is checked and items exist, it saves the resolved number as "auto" and locks the list
         * when the stored number is in it; otherwise it turns the switch back off.
         */
        fun onAutomaticSwitchChanged(fragment: CallThroughNumberFragment, button: CompoundButton, isChecked: Boolean) {
            val adapter: CallthroughNumberAdapter? = fragment.adapter as CallthroughNumberAdapter?
            val numberList = adapter?.items
            // enable selector only if manual selection
            if (!isChecked || numberList == null) {
                val context = fragment.requireContext()
                var phoneNumber = fragment.callThroughNumberHelper.getCallthroughNumber(context)
                // remember the country of the configured call through number
                if (!phoneNumber.isNullOrEmpty() && numberList != null) {
                    // If several entries share the number, the first one's iso31662 is stored; if
                    // none match, nothing is stored.
                    val numbers = numberList.filter { number -> number.phoneNumber == phoneNumber }
                    val iso31662 = if (numbers.isNotEmpty()) numbers.first().iso31662 else null
                    if (iso31662 != null) {
                        fragment.callThroughNumberHelper.sharedPreferences.edit()
                            .putString(context.getString(R.string.callthrough_key), iso31662)
                            .apply()
                    }
                }

                if (adapter != null) {
                    adapter.enabled = true
                    adapter.notifyItemRangeChanged(0, adapter.itemCount)
                }
            } else {
                // If this is null the save is skipped, but the selection check below still runs.
                val callThroughNumber = fragment.callThroughNumber
                if (callThroughNumber != null) {
                    fragment.callThroughNumberHelper.saveCallthrough(fragment.requireContext(), callThroughNumber, "auto")
                }
                val selection = fragment.selectCurrentNumber(numberList)
                if (selection >= 0) {
                    button.isEnabled = true

                    if (adapter != null) {
                        adapter.enabled = false
                    }
                } else {
                    // With no match, the switch is forced off while its listener is detached, so
                    // isChecked = false does not re-enter this method; a new listener is then
                    // attached and the list re-enabled.
                    button.isEnabled = false
                    button.setOnCheckedChangeListener(null)
                    button.isChecked = false
                    button.setOnCheckedChangeListener(CallThroughSwitchListener(fragment))

                    if (adapter != null) {
                        adapter.enabled = true
                    }
                }
            }

            // Refreshes the info panel after either branch whenever the adapter has items.
            if (numberList != null) {
                fragment.updateSelection(numberList)
            }
        }
    }
}
