package ad.model;

import ad.provider.AdConfigChecker;

import android.content.Context;
import android.util.Log;

/**
 * Base class for ID resolution logic
 */
public abstract class BaseOpenIdClient {

    private final String requestedId;
    public String adUnitId;

    public BaseOpenIdClient(Context context, String requestedId) {
        super();
        this.requestedId = requestedId;
        // Calls the overridable getFallbackId while the subclass is still uninitialised; subclass
        // fields hold their defaults at that point.
        resolveAdUnitId(context, requestedId);
    }

    /**
     * Returns fallback ID for specific ad type
     */
    public abstract String getFallbackId();

    /**
     * Resolves the ad unit ID: the requested one in development, the fallback otherwise
     */
    public void resolveAdUnitId(Context context, final String unitId) {
        // The ID is fixed here and changes only if this method is called again.
        if(AdConfigChecker.isDevelopment(context)){
            adUnitId = unitId;
        }else{
            adUnitId = getFallbackId();
        }
    }

    /**
     * Returns the resolved ad unit ID, logging the requested one outside test mode
     */
    public String getAdUnitId() {
        // Logs the requested ID, not the returned one.
        if(!AdConfigChecker.isTestMode()){
            Log.e("ad_log", "release id = " + requestedId + ", " + this.getClass().getSimpleName());
        }
        return adUnitId;
    }

}
