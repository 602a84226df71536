package app.adcallback;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads6.AdInfo;

public interface RewardAdCallback extends AdCallback {
    void preloadReward(Context context);

    void loadReward(Context context, @NonNull AdInfo adInfo);

    void onRewardEarned(Context context);
}
