package ads.vendor.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.vendor.error.AdSdkError;

/**
 * Stand-in for the myTarget (VK) ad SDK: a rewarded video. There is no ad server here, so load()
 * reports no ad on the main thread and nothing is ever shown.
 */
public class RewardedAd {
    public interface Listener {
        void onClick(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onDisplay(RewardedAd ad);

        void onFailedToShow(RewardedAd ad);

        void onLoad(RewardedAd ad);

        void onNoAd(AdSdkError error, RewardedAd ad);

        void onReward(Reward reward, RewardedAd ad);
    }

    private Listener listener;

    /**
     * Both arguments are ignored here; the real SDK loads ads for the given slot id.
     */
    public RewardedAd(int slotId, Context context) {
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

    /** Nothing was loaded, so it fails to show. */
    public void show() {
        if (listener != null) {
            listener.onFailedToShow(this);
        }
    }

    public void destroy() {
        listener = null;
    }
}
