package remote

import config.ConfigProvider

/** Feature switches read from the remote config; on unless the config turns them off. */
object RemoteSwitch {
    @JvmStatic
    fun isWaterCardEnabled(): Boolean =
        ConfigProvider.getInstance(null).getString("water_card_enabled", "true") != "false"
}
