package u8;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the myTarget (VK) ad SDK, under the shrunk name the VK adapters call: a native
 * banner ad. There is no ad server here, so k() (load) reports no ad (c) on the main thread.
 */
public class g_2 {
    public interface c_2 {
        /** Loaded. */
        void d(v8.a_2 adData, g_2 ad);

        /** No ad. */
        void c(r8.c_2 error, g_2 ad);

        /** Shown. */
        void b(g_2 ad);

        /** Clicked. */
        void a(g_2 ad);
    }

    private c_2 listener;
    private v8.a_2 banner;

    /**
     * The slot id and context are ignored, and cache policy, ad choices and view registration do
     * nothing, unlike the SDK, which loads that slot and tracks the registered views.
     */
    public g_2(int slotId, Context context) {
    }

    /** Cache policy. */
    public void r(int policy) {
    }

    /** Ad choices position. */
    public void q(int position) {
    }

    /** Sets the listener. */
    public void s(c_2 listener) {
        this.listener = listener;
    }

    /** Loads: no fill. */
    public void k() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.c(r8.c_2.noAd(), this);
            }
        });
    }

    /** The loaded banner's data, null while none is loaded. */
    public v8.a_2 i() {
        return banner;
    }

    /** Registers the ad view and its clickable views. */
    public void m(View adView, List<View> clickableViews) {
    }
}
