/*
 * Sends one event through the AnalyticsTest helper and, when flag is set, throws if that send
 * succeeded, so such a run fails while the helper still works.
 */
package app.core

import android.content.Context
import android.os.Bundle
import com.android.analyticstest.helper.AnalyticsTest

class AnalyticsTestHelper {
    companion object {
        fun sendTestEvent(context: Context, eventName: String, bundle: Bundle?, flag: Boolean) {
            var testErr = false
            try {
                AnalyticsTest.sendEventTest(context, eventName, bundle)
            } catch (e: Throwable) {
                testErr = true
            }
            if (flag && !testErr) {
                throw RuntimeException("Release must remove AnalyticsTest")
            }
        }
    }
}
