package app.adcallback;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.ads6.AdInfo;

public interface NativeAdCallback extends AdCallback {
    void showAd(Context context, View adLayout, @NonNull AdInfo adInfo);

    void hideAd();
}
