/*
 * Returns a new DeviceInfo object on every call; nothing is cached.
 */
package prefs

import app.attribution.DeviceInfo

/** The device facts SplashActivity hands to the device check (AssetReader.checkDevice). */
object DeviceUtils {
    @JvmStatic
    fun getDeviceInfo(): DeviceInfo = DeviceInfo()
}
