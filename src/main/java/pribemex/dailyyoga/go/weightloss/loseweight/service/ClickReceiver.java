/*
 * Handles the Google Fit broadcast action by restarting GoogleFitService on alternate broadcasts.
 * A stored flag, true by default, is flipped on each such broadcast, and the service starts only
 * when the flag was true. The first broadcast starts the service, the second does not, and the
 * third starts it again. Other actions are ignored.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cylalor.fit.GoogleFitService;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;

public class ClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("pribemex.dailyyoga.go.weightloss.loseweight.googlefit")) {
            boolean retry = AppPrefs.getBoolean(context, "google_fit_retry_tag", true);
            //限制只重新启动一次
            if (retry) {
                AppPrefs.putBoolean(context, "google_fit_retry_tag", false);
                //尝试重新连接一次google fit
                Intent googleFitIntent = new Intent(context, GoogleFitService.class);
                context.startService(googleFitIntent);
            } else {
                // Re-arms the flag so the next broadcast triggers a retry.
                AppPrefs.putBoolean(context, "google_fit_retry_tag", true);
            }
        }
    }
}
