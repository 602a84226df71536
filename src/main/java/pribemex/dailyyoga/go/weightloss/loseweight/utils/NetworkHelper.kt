package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import rennelia.NetworkUtils

/**
 * Network state for the sound and language screens. The voice packs these screens name come from
 * a server; nothing of them is held on the device, so a refresh after a language change has no
 * stored voice list to drop.
 */
object NetworkHelper {

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = NetworkUtils.isNetworkAvailable(context)

    /** Whether the current network is Wi-Fi. */
    @JvmStatic
    fun isWifi(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        return cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }

    /** Called before a language change is applied (LanguageReceiver): no voice download runs to stop. */
    @JvmStatic
    fun prepare() {
    }

    @JvmStatic
    fun refresh(context: Context? = null, onSuccess: (() -> Unit)? = null, onError: (() -> Unit)? = null) {
    }
}
