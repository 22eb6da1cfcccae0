/*
 * Forwards every click on the view it is attached to into the PermissionsView's onNextClicked.
 */
package app.login.permissions

import android.view.View

class PermissionsClickListener(private val permissionsView: PermissionsView) : View.OnClickListener {

    override fun onClick(view: View) {
        permissionsView.onNextClicked(view)

    }
}
