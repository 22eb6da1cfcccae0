package app.onboarding.userinfo

import android.util.Log
import androidx.lifecycle.Observer
import app.datasource.ElnezoRepository
import app.di.network.Resource
import app.ui.call.BaseMessageFragment
import com.nordemex.elnezo.core.datamodel.userinfo.sip.SipUser
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.start.onboarding.shared.SipResponse
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mobile.app.sunrise.cloudpbx.R

/**
 * Subclasses get onUserInfoSaved after the user info fetch finishes.
 */
abstract class SaveUserInfoFragment : BaseMessageFragment() {

    @Inject
    lateinit var dataRepository: ElnezoRepository

    companion object {
        private const val TAG = "SaveUserInfoFragment"
    }

    override fun onNetworkReady() {
    }

    abstract fun onUserInfoSaved(sipUser: SipUser)

    fun saveUserInfo(sipUser: SipUser) {
        // Observes with this fragment as owner, so the observer is removed when the fragment is
        // destroyed.
        dataRepository.networkRepository.getUserInfo().observe(this, object : Observer<Resource<SipResponse>?> {
            override fun onChanged(resOuter: Resource<SipResponse>?) {
                when (resOuter?.status) {
                    Status.FINISHED -> {
                        // The save runs in GlobalScope and is not awaited, so onUserInfoSaved can
                        // run before it finishes.
                        GlobalScope.launch {
                            saveUserInfoCoroutine(this@SaveUserInfoFragment, resOuter)
                        }
                        onUserInfoSaved(sipUser)
                    }
                    // On error only a toast is shown and onUserInfoSaved is not called.
                    Status.ERROR -> {
                        Log.e(TAG, "saveUserInfo --> Error: " + resOuter.message)
                        messageService.showToast(getString(R.string.http_error_format_string, getString(R.string.onboarding_error), resOuter.message))
                    }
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
