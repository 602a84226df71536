/*
 * Runs a full-screen ad through the waterfall that BaseAdLoader drives. load takes the listener
 * from the request list and starts the load, and the adapter listener below turns each adapter
 * event into a call on that listener, choosing the call by whether it is a NativeAdCallback or an
 * InterstitialCallback. The loaded flag is set on load and cleared on close, destroy and a new
 * load; isLoaded needs both it and the adapter's own answer. show picks the asynchronous or the
 * direct path by the adapter's kind. A failed adapter moves the waterfall on, while reportError
 * delivers the final error once and then drops the listener.
 */
package ad.video;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import adapter.AbstractAdAdapter;
import adapter.BaseAdapter2;
import app.adcallback.AdCallback;
import app.adcallback.InterstitialCallback;
import app.adcallback.NativeAdCallback;
import app.ads6.AdError2;
import app.ads6.AdInfo;
import loader.AdLoader;

/**
 * A full-screen ad (interstitial, or a native ad shown on its own screen): loads through the
 * waterfall, then shows on request. The listener of the request list hears load, click, failure
 * and close.
 */
public class VideoAd extends BaseAdLoader {
    /**
     * Taken from the request list on each load and null when that list is null; reportError and
     * destroy clear it, and after that no event reaches a listener.
     */
    private AdCallback listener;
    /**
     * Info of the last loaded ad, kept so a click can report which ad was clicked.
     */
    private AdInfo adInfo;
    private boolean loaded;
    private BaseAdapter2.LoadCallback showCallback;

    public void load(Activity activity, AdLoader requestList, boolean cacheEnabled) {
        loaded = false;
        listener = requestList == null ? null : requestList.getADListener();
        startLoad(activity, requestList, cacheEnabled);
    }

    public boolean isLoaded() {
        // Both gates are needed, because the flag turns false after a close while the adapter
        // object remains.
        if (!loaded || adapter == null) {
            return false;
        }
        return adapter.isLoaded();
    }

    /** Shows the loaded ad; the callback hears whether it was shown. */
    public void show(Activity activity, BaseAdapter2.LoadCallback callback) {
        // BaseAdapter2 adapters report the outcome later through their callback; other adapters
        // answer at once.
        if (isLoaded() && adapter instanceof BaseAdapter2) {
            showCallback = callback;
            ((BaseAdapter2) adapter).show(activity, result -> {
                showCallback = null;
                if (callback != null) {
                    callback.onResult(result);
                }
            });
        } else {
            // isLoaded is checked first, so a null or unloaded adapter is never asked to show and
            // the callback simply gets false.
            boolean shown = isLoaded() && adapter.show(activity);
            if (callback != null) {
                callback.onResult(shown);
            }
        }
    }

    public void destroy(Activity activity) {
        release(activity);
        loaded = false;
        listener = null;
        this.activity = null;
    }

    @Override
    protected void reportError(AdError2 adError) {
        if (listener != null) {
            listener.setListener(adError);
        }
        // The error is delivered once: the listener is dropped afterward, so a later error or load
        // result of this attempt reaches no one.
        listener = null;
        activity = null;
    }

    @Override
    protected AbstractAdAdapter.AdCallbackListener getAdapterListener() {
        return adapterListener;
    }

    private final AbstractAdAdapter.AdCallbackListener adapterListener = new AbstractAdAdapter.AdCallbackListener() {
        @Override
        public void onAdLoaded(Context context, View adView, @NonNull AdInfo info) {
            loaded = true;
            // Stamps the info with this loader's order before any listener sees it.
            info.setAdOrder(getOrder());
            adInfo = info;
            if (listener instanceof NativeAdCallback) {
                ((NativeAdCallback) listener).showAd(context, adView, info);
            } else if (listener instanceof InterstitialCallback) {
                ((InterstitialCallback) listener).loadAd(context, info);
            }
        }

        @Override
        public void onAdClicked(Context context) {
            // A click that arrives before any load, while adInfo is still null, is not reported.
            if (listener != null && adInfo != null) {
                listener.initAd(context, adInfo);
            }
        }

        @Override
        public void onAdFailed(Context context, AdError2 adError) {
            // A failed adapter is not reported to the listener; the next request of the list is
            // tried instead.
            loadNext();
        }

        @Override
        public void onAdShown(Context context, @NonNull AdInfo info) {
            if (listener instanceof NativeAdCallback) {
                ((NativeAdCallback) listener).hideAd();
            }
        }

        @Override
        public void onAdClosed(Context context) {
            // Clearing the flag makes isLoaded false after a close, so the same ad is not shown
            // twice; an interstitial listener is then asked to preload another.
            loaded = false;
            if (listener instanceof InterstitialCallback) {
                ((InterstitialCallback) listener).preloadAd(context);
            }
        }

        @Override
        public void onAdPreload(Context context) {
        }

        @Override
        public boolean isSkippable() {
            return false;
        }
    };
}
