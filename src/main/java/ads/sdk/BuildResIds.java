/*
 * Exposes the build_time integer resource id, which AdsInitializer.initialize requires to be
 * nonzero.
 */
package ads.sdk;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public final class BuildResIds {
    public static final int buildTime = R.integer.build_time;
}
