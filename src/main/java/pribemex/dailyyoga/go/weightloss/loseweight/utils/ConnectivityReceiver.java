package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import rennelia.NetworkUtils;

/**
 * Broadcast receiver to monitor connectivity changes
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final ConnectivityListener listener;

    public ConnectivityReceiver(ConnectivityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.listener != null) {
            boolean connected = NetworkUtils.isConnected(context);
            this.listener.onConnectivityChanged(connected);
        }
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
