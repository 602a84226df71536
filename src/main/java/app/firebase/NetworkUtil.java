/*
 * Reports whether the device has any connected network by asking the connectivity service for
 * every network and checking each one's NetworkInfo.
 */
package app.firebase;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static boolean isNetworkConnected(Context context) {
        boolean hasConnected = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                Network[] networks = manager.getAllNetworks();
                if(networks != null){
                    // Stops at the first connected network; no manager, no networks or an
                    // exception all leave the result false.
                    for(int i = 0; i < networks.length; i++){
                        NetworkInfo ni = manager.getNetworkInfo(networks[i]);
                        if(ni != null && ni.isConnected()){
                            hasConnected = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return hasConnected;
    }
}
