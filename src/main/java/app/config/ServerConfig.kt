/*
 * A static flag, settable from Java, which isNormalServer returns as it is.
 */
package app.config

/** Which report server the app talks to: the normal one unless a test build switches it. */
object ServerConfig {
    @JvmStatic
    var normalServer: Boolean = true

    @JvmStatic
    fun isNormalServer(): Boolean = normalServer
}
