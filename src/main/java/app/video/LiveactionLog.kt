/*
 * Forwards debug, plain and error messages to one Logger, created under the tag Liveaction when
 * the object is first used.
 */
package app.video

import logging.Logger

/** The live-action video downloads' log, under one tag. */
object LiveactionLog {
    private val logger = Logger.tag("Liveaction")

    @JvmStatic
    fun d(message: String) = logger.d(message)

    @JvmStatic
    fun log(message: String) = logger.log(message)

    @JvmStatic
    fun e(message: String) = logger.error(message)
}
