package rennelia

import config.ActionConfig
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

object NetworkUtils {

    private fun getConnectivityManager(context: Context): ConnectivityManager? {
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
        // A null or unexpected service object gives null, which isNetworkAvailable treats as no
        // network.
        return if (manager is ConnectivityManager) manager else null
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val cm = getConnectivityManager(context)
        val activeNetwork: NetworkInfo? = cm?.activeNetworkInfo
        // A null manager or a null active network both give false.
        return activeNetwork?.isAvailable == true
    }

    // Log an event
     fun logEvent(eventName: String, message: String?) {
        // A null message is recorded as an empty string.
        ActionConfig.instance.recordEvent(eventName, message ?: "")
    }

    // Log error event
     fun logError(throwable: Throwable?, url: String = "") {
        ActionConfig.instance.recordError(throwable, url)
    }
}
