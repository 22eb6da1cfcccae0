/*
 * Loads every function key through the DAO and delivers the list to the LiveData as a success, or
 * as an error carrying the exception's message.
 */
package com.nordemex.elnezo.core.datamodel

import com.nordemex.elnezo.core.datamodel.functionkey.FunctionKey

import app.di.network.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

internal suspend fun DatabaseRepository.loadFunctionKeys(
    result: MutableLiveData<Resource<List<FunctionKey>>>
) {
    try {
        val allFunctionKeys = database.functionKeyDao().getAllFunctionKeys()
        // The switch to the main thread is needed because setValue may only be called there.
        withContext(Dispatchers.Main) { result.setValue(Resource.success(allFunctionKeys)) }
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) { result.setValue(Resource.error(e.message.toString(), null)) }
    }
}
