/*
 * Signals a completed conference deletion by setting true on the Boolean LiveData held in result;
 * it never sets false.
 */
package com.nordemex.elnezo.core.datamodel

import kotlin.jvm.internal.Ref
import androidx.lifecycle.MutableLiveData

class ConferenceDetailDeletionSuccess(
    private val result: Ref.ObjectRef<*>
) {

    fun execute() {
        (result.element as MutableLiveData<Boolean>).setValue(true)
    }
}
