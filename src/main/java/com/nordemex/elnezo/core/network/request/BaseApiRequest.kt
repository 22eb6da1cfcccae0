/*
 * Abstract base with no members, where each subclass passes its own type as T.
 */
package com.nordemex.elnezo.core.network.request

abstract class BaseApiRequest<T> {
}
