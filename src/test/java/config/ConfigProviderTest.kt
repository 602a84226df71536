/*
 * Checks that ConfigProvider, obtained with a null argument and never fetched, returns the
 * caller's default both for a named key and for an empty key.
 */
package config

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigProviderTest {
    @Test
    fun unfetchedAndEmptyKeysReadTheCallersDefault() {
        val config = ConfigProvider.getInstance(null)

        assertEquals("def", config.getString("plan_list_style_test", "def"))
        assertEquals("15000", config.getString("", "15000"))
    }
}
