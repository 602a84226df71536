/*
 * A singleton wrapper around the Play services availability check. isGooglePlayAvailable asks
 * GoogleApiAvailability for a status code and logs it along with the client library's version
 * constant. It returns true only when the code is ConnectionResult.SUCCESS. Any other status, such
 * as services missing or needing an update, gives false, and so does any exception. The result is
 * not cached, so each call checks again.
 */
package app.prefs;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import app.log.LogWriter2;

public class GooglePlayUtils {

    /**
     * The class holds no state besides this instance.
     */
    private static GooglePlayUtils instance;

    private GooglePlayUtils() {
    }

    public synchronized static GooglePlayUtils getInstance() {
        if (instance == null) {
            instance = new GooglePlayUtils();
        }
        return instance;
    }

    public boolean isGooglePlayAvailable(Context context) {
        boolean hasGooglePlay = false;
        try {
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int googlePlayServicesAvailableCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
            // The log line records the raw status code and the library version it was built
            // against, which explains a non-SUCCESS result.
            LogWriter2.logIap("GooglePlayUtils googlePlayServicesAvailableCode:" + googlePlayServicesAvailableCode + ",versionCode:" + GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            if (googlePlayServicesAvailableCode == ConnectionResult.SUCCESS) {
                hasGooglePlay = true;
                LogWriter2.logIap("GooglePlayUtils googlePlayService available");
            }
        } catch (Exception e) {
            // A failed check is treated the same as Play services being unavailable.
            hasGooglePlay = false;
            e.printStackTrace();
            LogWriter2.logIap("GooglePlayUtils hasGooglePlay error:" + e.getMessage());
        }
        return hasGooglePlay;
    }

}
