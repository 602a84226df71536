/*
 * Exercises EventLogger's two global settings: the listener set by setListener and the config
 * passed to init. Because both live on the object and outlast a test, reset clears them after
 * every test.
 */
package app.core

import android.os.Bundle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Analytics events: the listener sees each event with its params; with checks on, a bad name is refused. */
@RunWith(RobolectricTestRunner::class)
class EventLoggerTest {
    @After
    fun reset() {
        // Passing null to init turns the name checks off again. Clearing the listener stops a
        // later test's events from landing in this test's list.
        EventLogger.init(null)
        EventLogger.setListener(null)
    }

    @Test
    fun eventReachesListenerAndBadNamesAreRefusedWhenChecked() {
        val context = RuntimeEnvironment.getApplication()
        val seen = mutableListOf<String>()
        EventLogger.setListener { type, params -> seen.add("$type|$params") }

        EventLogger.logEvent(context, "splash_open", "first")
        // A plain string value reaches the listener as the params text "value:first__". The test
        // joins the type and the params with a bar.
        assertEquals(listOf("splash_open|value:first__"), seen)

        EventLogger.init(EventLogger.AnalyticsConfig())
        // runCatching keeps the thrown error from failing the test. The assertion only needs the
        // error's message to contain the refused name.
        val refused = runCatching { EventLogger.logEvent(context, "1st_open", Bundle()) }
        assertTrue(refused.exceptionOrNull()?.message.orEmpty().contains("1st_open"))
    }
}
