package com.nordemex.elnezo.core.network.response

/**
 * Every response should extend [BaseApiResponse] and pair it with the [app.di.network.DataRetriever] interface.
 */
abstract class BaseApiResponse<T>
