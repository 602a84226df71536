/*
 * Checks that doVerify throws a RuntimeException when it is called with one item, the network flag
 * set and empty strings for both string arguments.
 */
package audio.verify

import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AudioVerifyHelperTest {

    @Test
    fun verifyingWithTheNetworkUpButNoServerUrlSetIsRefused() {
        assertThrows(RuntimeException::class.java) {
            AudioVerifyHelper.doVerify(RuntimeEnvironment.getApplication(), listOf("one"), true, "", "", true)
        }
    }
}
