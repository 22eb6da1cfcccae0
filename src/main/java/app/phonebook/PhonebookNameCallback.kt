/*
 * Observer that unwraps a Resource holding a PhonebookPrivate and tells the listener whether data
 * arrived and its display name; an error reports false and null, other statuses nothing.
 */
package app.phonebook

import androidx.lifecycle.Observer

import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.phonebook.PhonebookPrivate
import com.nordemex.elnezo.core.network.Status

internal class PhonebookNameCallback<T>(val listener: ((Boolean, String?) -> Unit)) : Observer<T> {
    override fun onChanged(t: T?) {
        val resource = t as Resource<*>? ?: return
        when (resource.status) {
            Status.SUCCESS -> listener(resource.data != null, (resource.data as PhonebookPrivate?)?.displayName)
            Status.ERROR -> listener(false, null)
            else -> {}
        }
    }
}
