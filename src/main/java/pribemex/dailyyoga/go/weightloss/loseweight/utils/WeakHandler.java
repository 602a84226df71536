package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T extends WeakHandler.MessageCallback> extends Handler {

    /**
     * Callback interface for handling messages
     */
    public interface MessageCallback {
        void onMessage(Message msg);
    }

    private WeakReference<T> target;

    public WeakHandler(T target) {
        super();
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        T callback = target.get();
        if (callback != null) {
            try {
                callback.onMessage(msg);
            } catch (Throwable error) {
                if (DebugFlags.enabled) {
                    throw new RuntimeException(error);
                } else {
                    error.printStackTrace();
                }
            }
        }
    }
}
