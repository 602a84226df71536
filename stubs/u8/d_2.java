package u8;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the myTarget (VK) ad SDK, under the shrunk name the VK adapters call: a native
 * video ad. There is no ad server here, so l() (load) reports no ad on the main thread.
 */
public class d_2 {
    public interface c_2 {
        void onLoad(v8.b_2 adData, d_2 ad);

        void onNoAd(r8.c_2 error, d_2 ad);

        void onShow(d_2 ad);

        void onClick(d_2 ad);

        void onVideoPlay(d_2 ad);

        void onVideoPause(d_2 ad);

        void onVideoComplete(d_2 ad);
    }

    private c_2 listener;
    private v8.b_2 banner;

    /**
     * The slot id and context are ignored, and cache policy, ad choices and view registration do
     * nothing, unlike the SDK, which loads that slot and tracks the registered views.
     */
    public d_2(int slotId, Context context) {
    }

    /** Cache policy. */
    public void s(int policy) {
    }

    /** Ad choices position. */
    public void r(int position) {
    }

    /** Sets the listener. */
    public void t(c_2 listener) {
        this.listener = listener;
    }

    /** Loads: no fill. */
    public void l() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAd(r8.c_2.noAd(), this);
            }
        });
    }

    /** The loaded ad's data, null while none is loaded. */
    public v8.b_2 i() {
        return banner;
    }

    /** Registers the ad view and its clickable views. */
    public void n(View adView, List<View> clickableViews) {
    }
}
