/*
 * Wraps `ContextCompat.checkSelfPermission` so callers get a plain true or false for whether the
 * app holds the given permission.
 */
package app.callforwarding

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class PermissionUtils{
    companion object{
        fun hasPermission(context: Context, permission: String): Boolean {
            return ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }
    }
}
