package o8;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the myTarget (VK) ad SDK, under the shrunk name the VK adapters call: the banner
 * view. There is no ad server here, so h() (load) reports no ad on the main thread.
 */
public class f_2 extends FrameLayout {
    public interface b_2 {
        void onLoad(f_2 banner);

        void onNoAd(r8.c_2 error, f_2 banner);

        void onShow(f_2 banner);

        void onClick(f_2 banner);
    }

    private b_2 listener;

    public f_2(Context context) {
        super(context);
    }

    /**
     * Both setters are ignored here; the SDK's banner loads the set slot and rotates ads when
     * refresh is on.
     */
    public void setRefreshAd(boolean refresh) {
    }

    public void setSlotId(int slotId) {
    }

    public void setListener(b_2 listener) {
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

    /** Destroys the view. */
    public void g() {
        listener = null;
    }
}
