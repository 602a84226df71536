/*
 * Drives one banner placement through the BaseAdLoader walk and routes adapter events to the
 * AdCallback taken from the AdLoader. load stores that callback and then starts the walk. The
 * adapter listener shows the filled view through the callback's NativeAdCallback or
 * BannerAdCallback form, reports clicks with the last AdInfo, and on failure moves to the next
 * request. pause and resume forward to the current adapter. destroy releases the adapter and drops
 * the callback and the activity, so later events reach no one.
 */
package ad.video;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import adapter.AbstractAdAdapter;
import app.adcallback.AdCallback;
import app.adcallback.BannerAdCallback;
import app.adcallback.NativeAdCallback;
import app.ads6.AdError2;
import app.ads6.AdInfo;
import loader.AdLoader;

/**
 * A banner slot of a screen: loads through the waterfall and hands the filled view to the
 * listener, which puts it into the screen's ad container.
 */
public class AdBannerView extends BaseAdLoader {
    private AdCallback listener;
    private AdInfo adInfo;

    public void load(Activity activity, AdLoader requestList, boolean cacheEnabled) {
        // The listener is set before startLoad because a null activity or loader makes startLoad
        // call reportError at once, and reportError needs the listener.
        listener = requestList == null ? null : requestList.getADListener();
        startLoad(activity, requestList, cacheEnabled);
    }

    public void pause() {
        if (adapter != null) {
            adapter.pause();
        }
    }

    public void resume() {
        if (adapter != null) {
            adapter.resume();
        }
    }

    public void destroy(Activity activity) {
        release(activity);
        listener = null;
        // After this, any loadNext sees a null activity and ends in reportError with no listener,
        // so nothing is heard.
        this.activity = null;
    }

    @Override
    protected void reportError(AdError2 adError) {
        if (listener != null) {
            listener.setListener(adError);
        }
    }

    @Override
    protected AbstractAdAdapter.AdCallbackListener getAdapterListener() {
        return adapterListener;
    }

    private final AbstractAdAdapter.AdCallbackListener adapterListener = new AbstractAdAdapter.AdCallbackListener() {
        @Override
        public void onAdLoaded(Context context, View view, @NonNull AdInfo info) {
            // Records which request of the list filled before the caller sees the info.
            info.setAdOrder(getOrder());
            adInfo = info;
            // A callback implementing neither interface gets no view; NativeAdCallback wins if a
            // callback implements both.
            if (listener instanceof NativeAdCallback) {
                ((NativeAdCallback) listener).showAd(context, view, info);
            } else if (listener instanceof BannerAdCallback) {
                ((BannerAdCallback) listener).showAd(context, view, info);
            }
        }

        @Override
        public void onAdClicked(Context context) {
            // Clicks that arrive before any fill, while adInfo is null, are dropped.
            if (listener != null && adInfo != null) {
                listener.initAd(context, adInfo);
            }
        }

        @Override
        public void onAdFailed(Context context, AdError2 adError) {
            // Each adapter failure only advances; BaseAdLoader reports once no request is left.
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
