package com.nordemex.elnezo.ui.main.settings.support

import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.databinding.DataBindingUtil
import app.phonebook.AppUtils
import app.session.Session
import app.ui.binding.FragmentSettingsBindingBase
import app.factories.shared.FragmentNavigator
import app.support.SupportCopyIdListener
import com.nordemex.elnezo.ui.main.settings.support.userinfo.UserInfoFragment
import com.nordemex.elnezo.ui.main.shared.UserModuleViewModel
import com.nordemex.elnezo.ui.shared.SubFragment
import mobile.app.sunrise.cloudpbx.R

class SupportFragment : SubFragment() {

    //navigator
    lateinit var openLifecycleComponentListener : FragmentNavigator

    // binding
    private lateinit var binding: FragmentSettingsBindingBase

    // user module view model
    private val viewModel: UserModuleViewModel by activityViewModels()


    /**
     * Navigation relies on openLifecycleComponentListener, a lateinit that must be assigned before
     * the user info cell is tapped or the click throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        setTitle(getString(R.string.fragment_settings_support_title))

        // inflate all bindings and pass the lifecycle so ui changes will be recognised
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_settings_support,container,false)
        // Binds to the view lifecycle, not the fragment's, so binding updates stop when the view
        // is destroyed even if the fragment is kept.
        binding.lifecycleOwner = viewLifecycleOwner


        // return the view
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set data binding variables
        binding.fragmentSettingsSupportAppVersionData.text = AppUtils.getAppVersionName(requireContext())
        binding.fragmentSettingsSupportAndroidVersionData.text = Build.VERSION.RELEASE

        //
        // override user info text with phone number hint if we have call through
        //
        val callThroughInfo = Session.callThroughInfo
        // An existing call through with an empty phone number keeps the default user info text.
        if (callThroughInfo != null && callThroughInfo.phoneNumber.isNotEmpty()) {
            binding.fragmentSettingsSupportUserInfoData.text = getString(R.string.fragment_settings_support_user_info_data_with_phone_number)
        }

        // click listener
        binding.fragmentSettingsSupportUserInfo.setOnClick {

            // open the user info screen
            openLifecycleComponentListener.hideFragment(UserInfoFragment())
        }


        // observers
        viewModel.moduleVisible.observe(viewLifecycleOwner,{

            // When the module is hidden the phone id title and data are hidden, and the text
            // explains that there is no mobility option.
            if(!it) {

                // hide phone id cells
                binding.fragmentSettingsSupportPhoneIdTitle.visibility = View.GONE
                // Only hidden here, so a later true value must set them visible again, which the
                // sip user branch below does.
                binding.fragmentSettingsSupportPhoneIdData.visibility = View.GONE

                // explain that there is no mobility option
                binding.fragmentSettingsSupportPhoneIdText.text = getString(R.string.fragment_settings_personal_phone_id_no_mobility_option, getString(R.string.APP_NAME))

                // adjust floating description
                binding.fragmentSettingsSupportPhoneIdText.tooltipText = getString(R.string.fragment_settings_personal_phone_id_no_mobility_option, getString(R.string.APP_NAME))
            }

            // check if a sip user is existent and apply
            else if(Session.sipUser != null) {

                // init data binding cells
                binding.fragmentSettingsSupportPhoneIdTitle.visibility = View.VISIBLE
                // If the sip user has no uniqueDeviceId, the cells show with whatever text the
                // layout already holds and no long click copy.
                binding.fragmentSettingsSupportPhoneIdData.visibility = View.VISIBLE

                // access sip user object and set on screen
                val sipUser = Session.sipUser!!

                // check for device id
                if (sipUser.uniqueDeviceId != null) {

                    // set displays
                    binding.fragmentSettingsSupportPhoneIdText.text = getString(R.string.fragment_settings_personal_phone_id_text, getString(R.string.app_name))
                    // The same id goes into the text and the tooltip so a truncated value can
                    // still be read in full.
                    binding.fragmentSettingsSupportPhoneIdData.text = sipUser.uniqueDeviceId
                    binding.fragmentSettingsSupportPhoneIdData.tooltipText = sipUser.uniqueDeviceId

                    // apply long click binder
                    binding.fragmentSettingsSupportPhoneIdData.setOnLongClickListener( SupportCopyIdListener(sipUser, this) )
                }
            }
        })
    }
}
