package app.adcallback;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.ads6.AdInfo;

public interface BannerAdCallback extends AdCallback {
    void showAd(Context context, View adLayout, @NonNull AdInfo adInfo);
}
