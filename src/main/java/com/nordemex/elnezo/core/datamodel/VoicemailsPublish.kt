package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import u.o.p

fun DatabaseRepository.voicemailsPublish(list: List<Voicemail>, result: p<Resource<MutableList<Voicemail>>>) {
    // Hands result a new ArrayList so it receives a mutable list.
    result.k(Resource.success(ArrayList(list)))
}
