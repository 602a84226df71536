/*
 * Picks the ad strategy by Android SDK level. SDK 34 or higher, or a level that can't be read,
 * gives a NativeStrategy; lower levels defer to the base class. The level is read once, when the
 * holder object first initializes.
 */
package app.compat

import app.nativestrategy.NativeStrategy
import app.strategy.BaseStrategy
import kotlin.random.d_2

open class SdkAwareStrategy : BaseStrategy() {

    override fun createAdStrategy(): d_2 {
        if (isSdkAtLeast34()) {
            return NativeStrategy()
        }
        return super.createAdStrategy()
    }

    // An unknown SDK level counts as new enough
    private fun isSdkAtLeast34(): Boolean {
        val sdkInt = SdkIntHolder.sdkInt
        return sdkInt == null || sdkInt >= 34
    }

    private object SdkIntHolder {
        val sdkInt: Int?

        init {
            // Reading by reflection turns any failure, a non-Int value or a level of 0 or less
            // into null.
            sdkInt = try {
                val versionClass = Class.forName("android.os.Build\$VERSION")
                val field = versionClass.getField("SDK_INT")
                val value = field.get(null)
                (value as? Int)?.takeIf { it > 0 }
            } catch (_: Throwable) {
                null
            }
        }
    }
}
