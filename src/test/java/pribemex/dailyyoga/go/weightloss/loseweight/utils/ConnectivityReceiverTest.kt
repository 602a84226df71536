/*
 * Calls onReceive directly with a CONNECTIVITY_ACTION intent, so no registration is needed.
 * Between the two calls, the shadow ConnectivityManager's active network is switched from a
 * disconnected Wi-Fi entry to a connected one. The lambda passed to ConnectivityReceiver collects
 * each reported state, and the test expects false then true.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** A connectivity broadcast tells the listener whether the network is up. */
@RunWith(RobolectricTestRunner::class)
class ConnectivityReceiverTest {
    /**
     * CONNECTIVITY_ACTION, NetworkInfo and setActiveNetworkInfo are deprecated platform APIs, so
     * the warnings are suppressed.
     */
    @Suppress("DEPRECATION")
    @Test
    fun reportsNetworkStateOnEachBroadcast() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val states = ArrayList<Boolean>()
        val receiver = ConnectivityReceiver { states.add(it) }
        val intent = Intent(ConnectivityManager.CONNECTIVITY_ACTION)

        // The arguments are detailed state, network type, subtype, isAvailable and isConnected.
        // This entry is neither available nor connected.
        shadowOf(manager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, false)
        )
        // The receiver reads the active network at delivery time, so each call sees the entry set
        // just before it.
        receiver.onReceive(app, intent)
        shadowOf(manager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)
        )
        receiver.onReceive(app, intent)

        assertEquals(listOf(false, true), states)
    }
}
