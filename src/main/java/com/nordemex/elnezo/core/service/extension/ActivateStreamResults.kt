package com.nordemex.elnezo.core.service.extension

import app.voicecontrol.extensions.ExtensionStateRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * LiveData.setValue must run on the main thread, so the assignment is switched there before
 * publishing the list.
 */
suspend fun ExtensionStateRepository.activateStreamResults(resultList: ArrayList<ExtensionState>) = withContext(Dispatchers.Main) { mutableLiveData.value = resultList }
