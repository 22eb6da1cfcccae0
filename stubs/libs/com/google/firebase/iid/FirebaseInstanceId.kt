// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), whose token comes from Google's push
// service, which can't be reached here: it hands out one push token per process, made on this device.
package com.google.firebase.iid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseInstanceId private constructor() {

    /**
     * A new UUID at each process start, unlike Firebase's token, which survives restarts.
     */
    private val token = UUID.randomUUID().toString()

    /** The push token of this installation, as an already completed task. */
    val instanceId: Task<InstanceIdResult>
        get() = Tasks.forResult(InstanceIdResult(token))

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = instance
    }
}
