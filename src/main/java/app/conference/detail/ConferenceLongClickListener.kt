/*
 * On long press, copies the conference's extension number using the adapter's context and message
 * display helper, then returns true so the long press counts as consumed.
 */
package app.conference.detail

import android.view.View
import app.factories.shared.PhoneNumberCopier
import com.nordemex.elnezo.ui.main.home.conferences.ConferencesItem

class ConferenceLongClickListener(
  private val adapter: ConferencesAdapter, private val item: ConferencesItem
) : View.OnLongClickListener {
  override fun onLongClick(p0: View?): Boolean {
    val phoneNumberCopier = PhoneNumberCopier()
    phoneNumberCopier.copyPhoneNumber(
      adapter.context,
      adapter.memberStatusHelper,
      item.audioConference.extensionNumber
    )
    return true
  }
}
