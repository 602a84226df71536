/*
 * Exposes one shared ThrowableHelper, an SdkAwareStrategy, as a Java static field.
 */
package app.util

import app.compat.SdkAwareStrategy

object ThrowableHelperHolder {
    @JvmField
    val helper: ThrowableHelper = SdkAwareStrategy()
}
