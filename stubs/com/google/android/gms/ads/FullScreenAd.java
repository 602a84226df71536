package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK (an outside ad service): the common part of its
 * full-screen ads. There is no ad server here, so every load reports no fill on the main thread
 * and no ad object is ever handed out.
 */
public abstract class FullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    protected static void reportNoFill(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(LoadAdError.noFill()));
    }

    /**
     * Ignored here, while the SDK applies immersive mode when it shows the ad.
     */
    public void setImmersiveMode(boolean immersiveMode) {
    }

    /**
     * Always null, while the SDK's loaded ads return their response info.
     */
    public ResponseInfo getResponseInfo() {
        return null;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }
}
