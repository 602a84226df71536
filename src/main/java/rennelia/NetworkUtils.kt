/*
 * Checks whether the device has a usable network through the system ConnectivityManager and
 * exposes that one check under several static names; it also forwards event and error reports to
 * ActionConfig.
 */
package rennelia

import actionresource.ActionConfig
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

object NetworkUtils {

    private fun getConnectivityManager(context: Context): ConnectivityManager? {
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
        // A missing service or one of another type becomes null, which isNetworkAvailable treats
        // as no network.
        return if (manager is ConnectivityManager) manager else null
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = getConnectivityManager(context)
        val activeNetwork: NetworkInfo? = cm?.activeNetworkInfo
        // A null manager or a null active network gives false; only an active network that reports
        // itself available gives true.
        return activeNetwork?.isAvailable == true
    }

    /** The same check under the other names callers use. */
    @JvmStatic
    fun isConnected(context: Context): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isNetWorkState(context: Context): Boolean = isNetworkAvailable(context)

    // Log an event
     fun logEvent(eventName: String, message: String?) {
        // A null message is replaced with empty text before reporting.
        ActionConfig.reportEvent(eventName, message ?: "")
    }

    // Log error event
     fun logError(throwable: Throwable?, url: String = "") {
        // Callers that have no URL get the empty default.
        ActionConfig.reportError(throwable, url)
    }
}
