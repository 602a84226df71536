package app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

import ads.vendor.error.AdSdkError;
import app.config3.NativeAdData;
import registration.RegistrationOptions;

/**
 * Stand-in for the myTarget (VK) ad SDK: a native ad (card with media). There is no ad server
 * here, so load() reports no ad on the main thread and no data is ever handed out.
 */
public class ViewRegistry {
    public interface Listener {
        void onClick(ViewRegistry ad);

        void onLoad(NativeAdData data, ViewRegistry ad);

        void onNoAd(AdSdkError error, ViewRegistry ad);

        void onShow(ViewRegistry ad);

        void onVideoComplete(ViewRegistry ad);

        void onVideoPause(ViewRegistry ad);

        void onVideoPlay(ViewRegistry ad);
    }

    private Listener listener;
    private NativeAdData adData;

    public ViewRegistry(int slotId, Context context) {
    }

    public void setCachePolicy(int policy) {
    }

    public void setAdChoicesPosition(int position) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAd(AdSdkError.noAd(), this);
            }
        });
    }

    public NativeAdData getAdData() {
        return adData;
    }

    /**
     * No clicks or impressions are bound here; the SDK's registerView makes the given views open
     * the ad when tapped and tracks when it is shown.
     */
    public void registerView(View adView, List<View> clickableViews) {
    }

    /** Same as the two-argument form: with no ad loaded there is nothing to register. */
    public void registerView(View adView, List<View> clickableViews, RegistrationOptions options) {
    }
}
