package app.adcallback;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads6.AdError2;
import app.ads6.AdInfo;

public interface AdCallback {
    void setListener(AdError2 adError);

    void initAd(Context context, @NonNull AdInfo adInfo);
}
