package app.contacts.repository

import app.client.mobile.core.data.DataRepository
import javax.inject.Inject

/**
 * Injectable wrapper that exposes a single DataRepository.
 */
class DataRepositoryHolder @Inject constructor(val dataRepository: DataRepository)
