/*
 * Publishes an extension list by assigning it to the value of the repository's extensions holder
 * on the main dispatcher, suspending until the assignment is done.
 */
package com.nordemex.elnezo.core.service.extension

import app.voicecontrol.extensions.ExtensionStateRepository
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ExtensionStateRepository.activateStreamResults(resultList: ArrayList<VoicecontrolExtension>) = withContext(Dispatchers.Main) { getExtensions().value = resultList }
