/*
 * Contract between the permissions screen and PermissionHelper: the screen exposes its navigator,
 * context, preferences, four permission switches, hint and next button. It also handles next
 * clicks, permission refreshes and permission requests.
 */
package app.login.permissions

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import androidx.fragment.app.FragmentActivity

interface PermissionsView {
    fun getNavigator(): FragmentActivity?
    fun getViewContext(): Context?
    fun getPreferences(): SharedPreferences?
    fun getCameraAccessSwitch(): SwitchCompat
    fun getContactsAccessSwitch(): SwitchCompat
    fun getTelephoneAccessSwitch(): SwitchCompat
    fun getMicrophoneAccessSwitch(): SwitchCompat
    fun getNextButton(): TextView
    fun getPermissionsHint(): TextView
    fun onNextClicked(view: View)

    fun checkPermissions()
    /**
     * PermissionsFragment passes all three arguments straight to PermissionHelper.request.
     */
    fun requestPermission(permission: String, requestCode: Int, permissionDeniedPermanentSetting: String)

    fun hideLoading()
}
