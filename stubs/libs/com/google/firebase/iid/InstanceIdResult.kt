// Stand-in for Firebase Instance ID's result (see FirebaseInstanceId here).
package com.google.firebase.iid

/**
 * No getId(), unlike Firebase's InstanceIdResult, which has one.
 */
class InstanceIdResult(val token: String)
