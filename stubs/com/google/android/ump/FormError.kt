package com.google.android.ump

/** Stand-in for a UMP error: its code and message. */
class FormError(val errorCode: Int, val message: String) {
    companion object {
        internal fun unreachable() = FormError(2, "The consent service is not reachable from this device")
    }
}
