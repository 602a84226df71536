package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Pangle (ByteDance) ad SDK, an outside ad service. There is no ad server here,
 * so the start always fails (on the main thread, as the SDK answers) and no ad is ever served.
 */
public class PAGSdk {
    public static final int NO_SERVER = 4000;

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.fail(NO_SERVER, "no ad server"));
    }

    public static boolean isInitSuccess() {
        return false;
    }
}
