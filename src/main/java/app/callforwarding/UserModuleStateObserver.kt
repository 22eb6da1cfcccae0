/*
 * Acts on a true value. On the IO dispatcher it checks whether any modules are stored, and only
 * then, on the main thread, it aligns the activity's UserModuleViewModel `moduleVisible` with
 * `Session.hasPhoneModule()`. The coroutine runs in GlobalScope, so it is not cancelled with the
 * activity.
 */
package app.callforwarding

import androidx.lifecycle.Observer
import app.session.Session
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.main.shared.UserModuleViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserModuleStateObserver<T>(
    private val activity: MainActivity
) : Observer<T> {
    override fun onChanged(success: T) {
        if (success as Boolean) {
            // Applies once the loaded modules are stored in the repository; Room reads off the main thread.
            GlobalScope.launch(Dispatchers.IO) {
            if (activity.moduleRepository.getModules().isNotEmpty()) withContext(Dispatchers.Main) {
                val userModuleViewModel =
                    activity.userModuleViewModel.value as UserModuleViewModel
                val moduleVisible = Session.hasPhoneModule()
                // The value is set only when it differs, because setting a LiveData value notifies
                // its observers even when it is unchanged.
                if (moduleVisible != userModuleViewModel.moduleVisible.value) {
                    userModuleViewModel.moduleVisible.value = moduleVisible
                }
            }
            }
        }
    }
}
