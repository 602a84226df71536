package region;

import android.content.Context;

import ads.sdk.AdsInitializer;

/** Whether ad requests are to be dropped for this user: ads are turned off in the settings. */
public class RegionCheck {
    public static boolean isRestricted(Context context) {
        return AdsInitializer.isAdsTurnedOff(context);
    }
}
