/*
 * Carries one Boolean named new; as a plain class it gets no generated equals or copy.
 */
package com.nordemex.elnezo.core.network.request

class MwiRequest(val new: Boolean) : BaseApiRequest<MwiRequest>()
