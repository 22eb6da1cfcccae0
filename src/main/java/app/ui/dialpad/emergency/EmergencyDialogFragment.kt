/*
 * Shows a dialog that offers emergency numbers before a call is placed. Its arguments pick the
 * path in onViewCreated: either the single button for the passed number is wired at once, or the
 * country's emergency numbers are observed from the database and listed through
 * EmergencyButtonAdapter, with the single button as the fallback on error. The single button and
 * the warning dialog both end in dialEmergencyNumber, which hands the choice to dialpadListener
 * and closes the dialog. List rows call the call controller directly. The button and confirm
 * handlers write emergency_call_always and show_emergency_dialog to shared preferences.
 */
package app.ui.dialpad.emergency

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.datasource.ElnezoRepository
import app.factories.shared.ResultListener
import app.ui.call.CallController
import app.ui.messages.DialogOptions
import app.ui.messages.MessageDisplay
import com.nordemex.elnezo.ui.main.dialpad.emergency.EmergencyLoadDataLambda
import com.nordemex.elnezo.core.service.TelephonyService
import dagger.android.support.DaggerDialogFragment
import javax.inject.Inject
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mobile.app.sunrise.cloudpbx.R

class EmergencyDialogFragment : DaggerDialogFragment() {

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var telephonyService: TelephonyService

    @Inject
    lateinit var messageService: MessageDisplay

    @Inject
    lateinit var dataRepositoryImpl: ElnezoRepository

    @Inject
    lateinit var callHelper: CallController

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Read from the arguments. When true, the single button for numberToDial is shown instead of
     * querying the database.
     */
    private var numberToDialIsEmergencyCurrentCountry = false
    /**
     * Read from the arguments. When true and numberToDial is non-null, the call controller checks
     * whether the number is an extension.
     */
    private var showExtensionSelection = false
    /**
     * Null when the arguments lack it. In that case neither the single button nor the extension
     * check is set up.
     */
    var numberToDial: String? = null
    lateinit var emergencyDialogAdapter: EmergencyButtonAdapter
    /**
     * Must be assigned before any dial action, or dialEmergencyNumber throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialpadListener: ResultListener
    /**
     * Shared with the adapter by reference. EmergencyNumbersObserver appends to it and then
     * notifies the adapter.
     */
    val emergencyButtonList: ArrayList<String> = ArrayList()

    /**
     * Unlike the getters below, returns null instead of throwing when there is no view.
     */
    fun <T : View> findChildView(id: Int): T? = view?.findViewById(id)

    // Views of dialog_emergency, looked up in the dialog's view.
    val emergency_dont_show: CheckBox get() = requireView().findViewById(R.id.emergency_dont_show)
    /**
     * Each getter looks its view up again on every access. It throws IllegalStateException before
     * the view exists or after it is destroyed.
     */
    val emergency_call_cancel_btn: View get() = requireView().findViewById(R.id.emergency_call_cancel_btn)
    val dialog_emergency_button_txt: TextView get() = requireView().findViewById(R.id.dialog_emergency_button_txt)
    val dialog_emergency_button_container: View get() = requireView().findViewById(R.id.dialog_emergency_button_container)
    val dialog_emergency_button_rv: RecyclerView get() = requireView().findViewById(R.id.dialog_emergency_button_rv)
    val dialog_emergency_info_text: View get() = requireView().findViewById(R.id.dialog_emergency_info_text)
    val dialog_emergency_extension_info: ImageView get() = requireView().findViewById(R.id.dialog_emergency_extension_info)
    val dialog_emergency_extension_container_inner: View get() = requireView().findViewById(R.id.dialog_emergency_extension_container_inner)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing arguments keep the defaults: a null number and both flags false, which makes
        // onViewCreated query the database.
        arguments?.let {
            numberToDial = it.getString(EXTRA_NUMBER_TO_DIAL)
            numberToDialIsEmergencyCurrentCountry =
                it.getBoolean(EXTRA_NUMBER_TO_DIAL_IS_EMERGENCY_CURRENT_COUNTRY)
            showExtensionSelection = it.getBoolean(EXTRA_SHOW_EXTENSION_SELECTION)
        }
        val view = inflater.inflate(R.layout.dialog_emergency, container, false)
        return view
    }

    /**
     * Hands the number to the dialpad listener and closes the dialog.
     */
    fun dialEmergencyNumber(
        emergencyCall: Boolean, numberToDial: String?, displayName: String?
    ) {
        // The display name falls back to the number and then to an empty string. For example, a
        // null name, number "123" and true give ("123", "123", true).
        dialpadListener.onResult(displayName ?: numberToDial ?: "", numberToDial ?: "", emergencyCall)
        dismiss()
    }

    /**
     * Sets the single button's label and click action. The checkbox is read at click time, not
     * when this is called.
     */
    fun showEmergencyButton(number: String) {
        dialog_emergency_button_txt.text = number
        dialog_emergency_button_container.setOnClickListener {
            // A checked box stores emergency_call_always true and show_emergency_dialog false, and
            // an unchecked box stores the reverse. The number is then dialed with emergencyCall
            // true and no display name.
            sharedPreferences.edit()
                .putBoolean(getString(R.string.emergency_call_always), emergency_dont_show.isChecked)
                .apply()
            sharedPreferences.edit()
                .putBoolean(getString(R.string.show_emergency_dialog), !emergency_dont_show.isChecked)
                .apply()
            dialEmergencyNumber(true, number, null)
        }
    }

    /**
     * Builds a two-button alert: back only closes it, and next runs EmergencyCallConfirmListener
     * with the same number and name.
     */
    internal fun showEmergencyWarningDialog(number: String?, displayName: String?) {
        val alertDialog = DialogOptions()
        alertDialog.message = getString(R.string.emergency_call_dialog_alert_message)
        alertDialog.positiveText = getString(R.string.emergency_call_dialog_alert_next)
        alertDialog.title = getString(R.string.emergency_call_dialog_alert_title)
        alertDialog.negativeText = getString(R.string.emergency_call_dialog_alert_back)
        alertDialog.negativeListener = DismissClickListener
        alertDialog.positiveListener = EmergencyCallConfirmListener(this, number, displayName)

        // Nothing is shown if the fragment is no longer attached to a context.
        context?.let {
            messageService.showDialog(alertDialog, it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val emergencyCallCancel = emergency_call_cancel_btn
        emergencyCallCancel.setOnClickListener(CancelClickListener(this))
        // Created before the observer is registered, because EmergencyNumbersObserver uses this
        // lateinit adapter when data arrives.
        emergencyDialogAdapter = EmergencyButtonAdapter(this, callHelper, emergencyButtonList)
        if (!numberToDialIsEmergencyCurrentCountry) {
            val countryCode = telephonyService.countryCode
            dataRepositoryImpl.database.getEmergencyNumbersByCountry(countryCode)
                .observe(this, EmergencyNumbersObserver(this))
        } else {
            numberToDial?.let {
                showEmergencyButton(it)
            }
        }
        if (showExtensionSelection) {
            numberToDial?.let {
                // The callback shows the extension section only when the number matches an
                // extension; until then the extension views stay hidden and have no listeners.
                callHelper.checkNumberIsExtension(this, it, EmergencyLoadDataLambda(it, this))
            }
        }

        // Rows appear only after the observer fills the list and makes this RecyclerView visible.
        dialog_emergency_button_rv.layoutManager = LinearLayoutManager(activity)
        dialog_emergency_button_rv.adapter = emergencyDialogAdapter
    }

    companion object {

        /**
         * Keys read in onCreateView. The code that creates this fragment must store its values
         * under these same keys.
         */
        private const val EXTRA_NUMBER_TO_DIAL = "numberToDial"
        private const val EXTRA_NUMBER_TO_DIAL_IS_EMERGENCY_CURRENT_COUNTRY =
            "numberToDialIsEmergencyCurrentCountry"
        private const val EXTRA_SHOW_EXTENSION_SELECTION = "showExtensionSelection"
    }
}
