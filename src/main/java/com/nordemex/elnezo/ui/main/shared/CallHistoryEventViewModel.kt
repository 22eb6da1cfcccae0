/*
 * View model holding a call history event name as LiveData.
 */
package com.nordemex.elnezo.ui.main.shared

import androidx.lifecycle.MutableLiveData

class CallHistoryEventViewModel : BaseViewModel() {
    val eventName = MutableLiveData<String>()
}
