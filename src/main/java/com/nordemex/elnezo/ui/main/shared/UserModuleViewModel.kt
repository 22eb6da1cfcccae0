/*
 * View model exposing a user module's visibility flag as LiveData.
 */
package com.nordemex.elnezo.ui.main.shared

import androidx.lifecycle.MutableLiveData

class UserModuleViewModel : BaseViewModel() {
    val moduleVisible = MutableLiveData<Boolean>()
}
