/*
 * Updates the stored user modules and publishes the database result.
 */
package com.nordemex.elnezo.ui.main

import app.callforwarding.UserModulesObserver

class UpdateUserModulesTask(
    private val observer: UserModulesObserver,
    private val modules: List<String>
) {
    suspend fun run() {
        // postValue lets this run off the main thread.
        observer.observer.postValue(
            observer.dataHelper.dataRepository.database.updateUserInfoModules(modules)
        )
    }
}
