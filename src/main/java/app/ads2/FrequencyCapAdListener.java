package app.ads2;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads4.WorkoutNotifier;

import app.ads6.AdInfo;

import app.adcallback.BannerAdCallback;

import app.adcallback.NativeAdCallback;

/**
 * 频率控制广告监听器
 * 开关开启时计数，计数达到 2 次时触发回调
 */
public abstract class FrequencyCapAdListener implements NativeAdCallback, BannerAdCallback {
    // 广告显示次数
    private int showCount = 0;

    @Override
    public void initAd(Context context, @NonNull AdInfo info) {
        if (FlagReader.isFlagEnabled(context)) {
            showCount++;
        }
        if (showCount >= 2) {
            onFrequencyLimitReached(context);
        }
        WorkoutNotifier.sendReminderBroadcast(context);
    }


    /**
     * 当计数达到上限时调用
     *
     * @param context 上下文
     */
    public abstract void onFrequencyLimitReached(Context context);
}
