package androidx.health.connect.client

/**
 * Stand-in for the Health Connect client (a service of the host device, not served here): only
 * the settings action the app's contract opens.
 */
interface HealthConnectClient {
    companion object {
        const val ACTION_HEALTH_CONNECT_SETTINGS = "androidx.health.ACTION_HEALTH_CONNECT_SETTINGS"

        @JvmStatic
        fun getHealthConnectSettingsAction(): String = ACTION_HEALTH_CONNECT_SETTINGS
    }
}
