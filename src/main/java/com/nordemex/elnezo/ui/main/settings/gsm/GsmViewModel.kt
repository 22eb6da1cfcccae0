/*
 * Holds the GSM settings state for GsmFragment: the entered phone number, and a LiveData that the
 * repository database fills when a call-through number should be registered.
 */
package com.nordemex.elnezo.ui.main.settings.gsm

import androidx.lifecycle.MutableLiveData
import app.datasource.ElnezoRepository
import com.nordemex.elnezo.ui.main.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

class GsmViewModel
@Inject
constructor(
    val dataRepository: ElnezoRepository
): BaseViewModel() {

    var updateAvailable: MutableLiveData<Boolean> = MutableLiveData()
    lateinit var phoneNumber: String

    fun checkForUpdate() {
        scope.launch {
            dataRepository.database.shouldRegisterCallThroughNumber(updateAvailable)
        }
    }

    // Returns false until phoneNumber is first assigned, and also for an empty string.
    fun hasPhoneNumber(): Boolean = this::phoneNumber.isInitialized && phoneNumber.isNotEmpty()

}
