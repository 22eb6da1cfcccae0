/*
 * Long-pressing a destination row copies that item's first number through PhoneNumberCopier, using
 * the adapter's context and formatter.
 */
package app.callforward.search.destination

import android.view.View
import app.factories.shared.PhoneNumberCopier

class DestinationLongClickListener(val adapter: DestinationSearchAdapter, val searchItem: DestinationSearchItem) : View.OnLongClickListener{
    override fun onLongClick(view: View): Boolean {
        // first() throws NoSuchElementException if the item has no numbers.
        val phonenumber = searchItem.numbers.first()
        PhoneNumberCopier().copyPhoneNumber(adapter.context, adapter.contactFormatter, phonenumber)
        return true
    }

}
