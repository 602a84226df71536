/*
 * Exposes the raw firebase_config resource id under a package-local constant name.
 */
package ads.sdk;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public final class ConfigResIds {
    public static final int configFile = R.raw.firebase_config;
}
