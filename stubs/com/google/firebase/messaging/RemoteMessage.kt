package com.google.firebase.messaging

import android.os.Bundle

/**
 * Stand-in for an FCM message (an outside service's data): its data payload is the string
 * entries of the bundle it is made from.
 */
class RemoteMessage(private val bundle: Bundle) {
    /**
     * All string entries count here, while Firebase leaves out its own keys, such as from and
     * those starting with google.
     */
    val data: Map<String, String>
        get() = bundle.keySet().mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()
}
