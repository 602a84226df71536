/*
 * Reports whether any network that ConnectivityManager lists is connected, returning true at the
 * first such network.
 */
package app.explore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        // A missing service, a null network array, no connected network or any exception thrown
        // while checking all give false.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                Network[] networks = connectivity.getAllNetworks();
                if (networks != null) {
                    for (int i = 0; i < networks.length; i++) {
                        NetworkInfo info = connectivity.getNetworkInfo(networks[i]);
                        if (info != null && info.isConnected()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
