/*
 * Checks that two listeners registered under the same batch id are both kept and both hear
 * notifyBunchSuccess.
 */
package app.download4

import app.listener.BunchDownloadListener
import org.junit.Assert.assertEquals
import org.junit.Test

class DownloadListenerRegistryTest {
    @Test
    fun everyCallerOfARunningBatchHearsItsCompletion() {
        val completed = mutableListOf<String>()
        fun caller(name: String) = object : BunchDownloadListener {
            override fun onComplete(id: Long) { completed.add(name) }
            override fun onError(id: Long, err: String?) {}
        }
        DownloadListenerRegistry.registerBunchListener(4501L, caller("first"))
        DownloadListenerRegistry.registerBunchListener(4501L, caller("second"))
        DownloadListenerRegistry.notifyBunchSuccess(4501L)
        // Both names must appear in registration order, so a second registration for an id must
        // not replace the first.
        assertEquals(listOf("first", "second"), completed)
    }
}
