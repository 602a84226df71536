/*
 * Creates a new Logger.Tagged on every getLogger call. init only stores the config.
 */
package logging

/** Named loggers: each writes its lines to the device log under its own tag. */
object LogManager {
    /** Settings of the named loggers, handed to [init] at start. */
    class LoggerConfig

    private var config: LoggerConfig? = null

    @JvmStatic
    fun init(config: LoggerConfig) {
        this.config = config
    }

    @JvmStatic
    fun getLogger(tag: String): Logger.Tagged = Logger.Tagged(tag)
}
