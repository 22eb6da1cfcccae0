/*
 * Shows the signed-in user's details from Session.userInfo and adds the call-through phone number
 * row only while the activity-shared UserModuleViewModel reports the phone module as visible. The
 * layout is inflated directly, not through data binding, so each field is looked up by id in
 * onViewCreated once the view exists. The module observer is bound to viewLifecycleOwner, so it
 * stops when the view is destroyed and requireView() has a view whenever the callback runs.
 */
package com.nordemex.elnezo.ui.main.settings.support.userinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import app.session.Session
import com.nordemex.elnezo.ui.main.shared.UserModuleViewModel
import com.nordemex.elnezo.ui.shared.SubFragment
import mobile.app.sunrise.cloudpbx.R

class UserInfoFragment : SubFragment() {

    // user module view model
    private val viewModel: UserModuleViewModel by activityViewModels()


    /**
     * Sets the screen title first, then returns the plainly inflated layout without attaching it
     * to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        setTitle( getString(R.string.fragment_settings_support_user_info_title) )

        return inflater.inflate(R.layout.fragment_settings_user_info, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // fill user information
        val userInfo = Session.userInfo
        // When userInfo is null, the name, extension and email fields keep whatever text the
        // layout gives them.
        if (userInfo != null) {

            // set full name
            requireView().findViewById<TextView>(R.id.fragment_settings_user_info_name_data).text =
                getString(
                    R.string.fragment_settings_user_info_full_name_format,
                    userInfo.user.firstname,
                    userInfo.user.lastname
                )

            // set extension number
            requireView().findViewById<TextView>(R.id.fragment_settings_user_info_extension_data).text =
                userInfo.activeUserExtension.extensionNumber

            // set email address
            requireView().findViewById<TextView>(R.id.fragment_settings_user_info_email_data).text =
                userInfo.user.username
        }


        // show call through if available
        viewModel.moduleVisible.observe(viewLifecycleOwner, { phoneModuleAvailable ->

            if(phoneModuleAvailable) {

                val callThroughInfo = Session.callThroughInfo
                // With the module visible but no call-through info or an empty number, the row's
                // visibility is left untouched, so it keeps its state from the layout or an
                // earlier callback.
                if ( callThroughInfo != null  && callThroughInfo.phoneNumber.isNotEmpty()) {

                    // access constraint layout
                    val constraint = requireView().findViewById<ConstraintLayout>(R.id.fragment_settings_user_info_phone_number_layout)
                    // The row and its divider are always switched together, so a divider never
                    // appears without the row.
                    constraint.visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.fragment_settings_user_info_divider_3).visibility = View.VISIBLE

                    // set phone number
                    requireView().findViewById<TextView>(R.id.fragment_settings_user_info_phone_number_data).text = callThroughInfo.phoneNumber
                }
            }
            else {

                // access constraint layout
                val constraint = requireView().findViewById<ConstraintLayout>(R.id.fragment_settings_user_info_phone_number_layout)
                // An unavailable module hides the row even if callThroughInfo holds a number.
                constraint.visibility = View.GONE
                requireView().findViewById<View>(R.id.fragment_settings_user_info_divider_3).visibility = View.GONE
            }
        })
    }

    companion object {}
}
