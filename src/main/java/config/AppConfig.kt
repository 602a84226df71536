/*
 * A single shared instance, made when the class loads, holds both switches as plain fields any
 * caller may set. enabled starts false and autoUnitEnabled starts true.
 */
package config

/** The app's run-time switches; [enabled] holds the reminder receiver back while it is set. */
class AppConfig private constructor() {
    @JvmField
    var enabled: Boolean = false

    /** Whether the guide picks metric or imperial units from the country on first use. */
    @JvmField
    var autoUnitEnabled: Boolean = true

    companion object {
        private val instance = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = instance
    }
}
