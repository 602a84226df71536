package logging

/** Named loggers: each writes its lines to the device log under its own tag. */
object LogManager {
    @JvmStatic
    fun getLogger(tag: String): Logger.Tagged = Logger.Tagged(tag)
}
