package app.onboarding.userinfo

import android.util.Log
import androidx.lifecycle.Observer
import app.datasource.ElnezoRepository
import app.di.network.Resource
import app.ui.call.BaseMessageFragment
import com.nordemex.elnezo.core.datamodel.userinfo.sip.SipUser
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.core.datamodel.userinfo.UserInfo
import com.nordemex.elnezo.ui.start.onboarding.shared.SaveUserInfoFragmentSaveUserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mobile.app.sunrise.cloudpbx.R

/**
 * Subclasses get onUserInfoSaved once the fetched user info is stored with its SIP account.
 */
abstract class SaveUserInfoFragment : BaseMessageFragment() {

    @Inject
    lateinit var dataRepository: ElnezoRepository

    companion object {
        private const val TAG = "SaveUserInfoFragment"
    }

    /** A SIP account to store together with the user info fetched for it. */
    class UserInfoSaveAction(val fragment: SaveUserInfoFragment, val sip: SipUser)

    override fun onNetworkReady() {
    }

    abstract fun onUserInfoSaved(sipUser: SipUser)

    fun saveUserInfo(sipUser: SipUser) {
        // Observes with this fragment as owner, so the observer is removed when the fragment is
        // destroyed.
        dataRepository.networkRepository.getUserInfo().observe(this, object : Observer<Resource<UserInfo>?> {
            override fun onChanged(resOuter: Resource<UserInfo>?) {
                when (resOuter?.status) {
                    Status.SUCCESS -> {
                        // The save runs in GlobalScope off the main thread; onUserInfoSaved follows
                        // on the main thread once it is stored.
                        GlobalScope.launch(Dispatchers.Main) {
                            withContext(Dispatchers.IO) {
                                SaveUserInfoFragmentSaveUserInfo(UserInfoSaveAction(this@SaveUserInfoFragment, sipUser), resOuter)()
                            }
                            onUserInfoSaved(sipUser)
                        }
                    }
                    // On error only a toast is shown and onUserInfoSaved is not called.
                    Status.ERROR -> {
                        Log.e(TAG, "saveUserInfo --> Error: " + resOuter.message)
                        messageService.showToast(getString(R.string.http_error_format_string, getString(R.string.onboarding_error), resOuter.message))
                    }
                    else -> {}
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Every onDestroyView also triggers onNetworkReady, which does nothing here and can be overridden.
        onNetworkReady()
    }
}
