/*
 * The slot id and context are ignored here, unlike the SDK's interstitial, which loads the ad of
 * that slot.
 */
package o8;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the myTarget (VK) ad SDK, under the shrunk name the VK adapters call: an
 * interstitial. There is no ad server here, so h() (load) reports no ad on the main thread and
 * nothing is ever shown.
 */
public class c_2 {
    public interface a_2 {
        void onLoad(c_2 ad);

        void onNoAd(r8.c_2 error, c_2 ad);

        void onClick(c_2 ad);

        void onDismiss(c_2 ad);

        void onVideoCompleted(c_2 ad);

        void onDisplay(c_2 ad);

        void onFailedToShow(c_2 ad);
    }

    private a_2 listener;

    public c_2(int slotId, Context context) {
    }

    /** Sets the listener. */
    public void m(a_2 listener) {
        this.listener = listener;
    }

    /** Loads: no fill. */
    public void h() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAd(r8.c_2.noAd(), this);
            }
        });
    }

    /** Shows: nothing was loaded, so it fails to show. */
    public void k() {
        if (listener != null) {
            listener.onFailedToShow(this);
        }
    }

    /** Destroys the ad. */
    public void g() {
        listener = null;
    }
}
