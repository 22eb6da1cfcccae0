/*
 * Copies a detail row's title on long press via PhoneNumberCopier, using the adapter's context and
 * message display. Returning true marks the long click as consumed.
 */
package app.factories.search.detail

import android.view.View
import app.factories.shared.PhoneNumberCopier

class SearchTitleLongClickListener(
    private val adapter: SearchDetailAdapter,
    private val searchTitle: String
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        val phoneNumberCopier = PhoneNumberCopier()
        phoneNumberCopier.copyPhoneNumber(
            adapter.context,
            adapter.detailHelper,
            searchTitle
        )
        return true
    }
}
