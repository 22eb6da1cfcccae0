/*
 * Shows a centered dialog for a name and a number, prefilled from a CallWith under the "callwith"
 * argument when editing and empty when adding. onCreateView picks the mode, onViewCreated wires
 * the save and cancel buttons and fills the fields, and onStart focuses the name field and opens
 * the keyboard. Views are looked up once through findCachedView and kept in viewCache until the
 * view is destroyed. applyDialState takes a Resource and switches the layout between form, loading
 * and error states; on success it notifies dialogListener and closes the dialog.
 */
package app.dialog.clicktodial

import com.nordemex.elnezo.core.network.Status

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.datasource.ElnezoRepository
import app.di.network.Resource
import app.factories.shared.GravityDialogFragment
import app.factories.shared.RetryListener
import app.phonebook.AppUtils
import com.google.android.material.textfield.TextInputEditText
import com.nordemex.elnezo.core.datamodel.callwith.CallWith
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

class ClickToDialDialogFragment: GravityDialogFragment(false, Gravity.CENTER,
    R.dimen.margin_medium, null
) {
    /**
     * Set only when the "callwith" argument is present, and read only when isNewNumber is false,
     * so this lateinit is never read before it is set.
     */
    lateinit var callWith: CallWith
    @Inject
    lateinit var service: ElnezoRepository
    /**
     * Receives onRetry when applyDialState gets SUCCESS; when it is null, only a warning is
     * logged.
     */
    var dialogListener: RetryListener? = null
    var viewCache: HashMap<Int, View?>? = null
    /**
     * Set by NumberNameEditorListener on the keyboard's next action; while it is true,
     * NumberNameFocusListener leaves the keyboard open.
     */
    var submitted: Boolean = false
    var isNewNumber: Boolean = true
    var pendingName: String = ""
    var pendingNumber: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        arguments?.let {
            // requireArguments is used because the enclosing let has already checked that
            // arguments is not null; a bundle without the key keeps add mode.
            val tmp = requireArguments().getSerializable("callwith")
            if (tmp != null) {
                callWith = tmp as CallWith
                isNewNumber = false
            }
        }
        return inflater.inflate(R.layout.dialog_c2d_number, container, false)
    }

    // Looks up a view in the fragment's root view and caches it by id
    fun findCachedView(id: Int): View? {
        // Null results are stored too, but a stored null reads the same as a miss, so those ids
        // are looked up again. Null is returned when the fragment has no root view, and callers
        // cast the result without a null check, so they must run while the view exists.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val cache = viewCache as HashMap<Int, View?>
        var view = cache[id]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            cache[id] = view
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        (findCachedView(R.id.dialog_c2d_number_name) as TextInputEditText).requestFocus()
        AppUtils.showSoftKeyboard(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (findCachedView(R.id.dialog_c2d_number_save_btn) as TextView).setTextAppearance(R.style.NfonButtonBorderlessDialog)
        (findCachedView(R.id.dialog_c2d_number_save_btn) as TextView).setOnClickListener(ButtonClickListener(0, this))
        (findCachedView(R.id.dialog_c2d_number_cancel_btn) as TextView).setOnClickListener(ButtonClickListener(1, this))
        // In edit mode the title and button text change, and the stored name and number are copied
        // into the fields.
        if (!isNewNumber) {
            (findCachedView(R.id.dialog_c2d_number_title) as TextView).setText(getString(R.string.settings_c2d_dialog_title_edit))
            (findCachedView(R.id.dialog_c2d_number_save_btn) as TextView).setText(getString(R.string.btn_save))
            (findCachedView(R.id.dialog_c2d_number_name) as TextInputEditText).setText(callWith.name)
            (findCachedView(R.id.dialog_c2d_number_et) as TextInputEditText).setText(callWith.number)
        }
        (findCachedView(R.id.dialog_c2d_number_name) as TextInputEditText).onFocusChangeListener = NumberNameFocusListener(this)
        (findCachedView(R.id.dialog_c2d_number_name) as TextInputEditText).setOnEditorActionListener(NumberNameEditorListener(this))
    }

    // Clears the cached view lookups
    override fun onNetworkReady() {
        // Emptying the cache drops references to a destroyed hierarchy, so a recreated view is
        // never served the old instances.
        viewCache?.let {
            viewCache?.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onNetworkReady()
    }

    companion object {
        fun applyDialState (fragment: ClickToDialDialogFragment, it: Resource<*>, view: View) {
            // ERROR and LOADING are mirror images: ERROR shows the form and the error text and
            // hides the loading frame and message, and LOADING does the opposite.
            when (it.status) {
                Status.ERROR -> {
                    (fragment.findCachedView(R.id.dialog_c2d_container) as ConstraintLayout).visibility = View.VISIBLE
                    (fragment.findCachedView(R.id.dialog_c2d_loading) as FrameLayout).visibility = View.GONE
                    (fragment.findCachedView(R.id.dialog_c2d_loading_message) as TextView).visibility = View.GONE
                    (fragment.findCachedView(R.id.click_to_dial_error_message) as TextView).visibility = View.VISIBLE
                }
                Status.LOADING -> {
                    (fragment.findCachedView(R.id.dialog_c2d_container) as ConstraintLayout).visibility = View.GONE
                    (fragment.findCachedView(R.id.dialog_c2d_loading) as FrameLayout).visibility = View.VISIBLE
                    (fragment.findCachedView(R.id.dialog_c2d_loading_message) as TextView).visibility = View.VISIBLE
                    (fragment.findCachedView(R.id.click_to_dial_error_message) as TextView).visibility = View.GONE
                }
                Status.SUCCESS -> {
                    AppUtils.hideSoftKeyboard(fragment.requireActivity(), view)
                    fragment.dialogListener.also { dialogListener ->
                        if (dialogListener != null) {
                            dialogListener.onRetry()
                        } else {
                            Log.w("ClickToDialDialogFragment", "dialogListener not set")
                        }
                    }
                    AppUtils.hideSoftKeyboard(fragment.requireActivity(), view)
                    // Dismissal comes last, so the listener runs while the dialog is still shown.
                    fragment.dismiss()
                }
            }
        }
    }
}
