/*
 * Replaces the stored emergency numbers with those carried in a network result, copying each entry
 * into the database model.
 */
package com.nordemex.elnezo.ui.main

import app.callforwarding.EmergencyNumbersUpdater
import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.emergency.EmergencyNumber
import com.nordemex.elnezo.core.datamodel.emergency.EmergencyNumberData

class UpdateEmergencyNumbersTask(
    private val updater: EmergencyNumbersUpdater,
    private val result: Resource<*>
) {
    suspend fun run() {
        val helper = updater.dataHelper
        // The cast assumes the result's data is a list of EmergencyNumberData.
        val data = result.data as List<EmergencyNumberData>
        helper.dataRepository.database.deleteEmergencyNumbers()

        val list = ArrayList<EmergencyNumber>();
        for (number in data){
            // Only number and country are carried over from each received entry.
            list.add(EmergencyNumber(0,number.number, number.country))
        }
        helper.dataRepository.database.insertEmergencyNumbers(list)
    }
}
