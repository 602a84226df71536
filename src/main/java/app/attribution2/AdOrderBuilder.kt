/*
 * Holds one process-wide referrer string, static for Java callers, which overrideReferrer returns
 * unchanged.
 */
package app.attribution2

/** A referrer set here (for a debug run) replaces the one the Play Store reports; empty: none. */
object AdOrderBuilder {
    @JvmStatic
    var referrerOverride: String = ""

    fun overrideReferrer(): String = referrerOverride
}
