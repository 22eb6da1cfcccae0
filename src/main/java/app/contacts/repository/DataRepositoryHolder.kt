package app.contacts.repository

import app.datasource.ElnezoRepository
import javax.inject.Inject

/**
 * Injectable wrapper that exposes a single ElnezoRepository.
 */
class DataRepositoryHolder @Inject constructor(val dataRepository: ElnezoRepository)
