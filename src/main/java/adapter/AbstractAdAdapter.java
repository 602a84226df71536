/*
 * Defines what one network's adapter does for a waterfall: load answers through AdCallbackListener
 * as the network responds, and destroy releases what load made. The base answers "not loaded" and
 * refuses to show. Only full-screen adapters that override isLoaded and show therefore count as
 * ready in VideoAd.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.ads6.AdError2;
import app.ads6.AdInfo;
import app.ads6.AdRequest2;

/**
 * One ad network's loader for one request of a waterfall. The loader creates it by the class
 * name the request carries and hears back through {@link AdCallbackListener}.
 */
public abstract class AbstractAdAdapter {

    public interface AdCallbackListener {
        void onAdLoaded(Context context, View adView, @NonNull AdInfo adInfo);

        void onAdClicked(Context context);

        void onAdFailed(Context context, AdError2 adError);

        void onAdShown(Context context, @NonNull AdInfo adInfo);

        void onAdClosed(Context context);

        void onAdPreload(Context context);

        boolean isSkippable();

        /** Whether the loader shows the ad in a view the adapter builds (native ads). */
        default boolean needsAdView() {
            return true;
        }

        /** A rewarded ad paid its reward. */
        default void onRewarded(Context context) {
        }
    }

    /**
     * VideoAd moves to the next request only when onAdFailed arrives, so every load should end in
     * onAdLoaded or onAdFailed.
     */
    public abstract void load(Activity activity, AdRequest2 request, AdCallbackListener listener);

    public abstract void destroy(Activity activity);

    /** The screen holding an inline ad was paused; adapters that refresh stop here. */
    public void pause() {
    }

    /** The screen holding an inline ad is back. */
    public void resume() {
    }

    /** Names the adapter and its unit in the logs. */
    public String getDescription() {
        return getClass().getSimpleName();
    }

    /** Whether an ad is loaded and can be shown. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows a loaded full-screen ad; false when there is none. */
    public boolean show(Activity activity) {
        return false;
    }

    /** Shortens an ad unit id for the logs to its last part. */
    protected String formatAdId(String adId) {
        // A null id logs as an empty string.
        if (adId == null) {
            return "";
        }
        int slash = adId.lastIndexOf('/');
        // Keeps what follows the last slash: "a/b/unit" gives "unit", an id without a slash stays
        // whole, and one ending in a slash gives an empty string.
        return slash >= 0 ? adId.substring(slash + 1) : adId;
    }
}
