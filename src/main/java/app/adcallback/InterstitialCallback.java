package app.adcallback;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads6.AdInfo;

public interface InterstitialCallback extends AdCallback {
    void preloadAd(Context context);

    void loadAd(Context context, @NonNull AdInfo adInfo);
}
