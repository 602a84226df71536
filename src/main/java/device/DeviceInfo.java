/*
 * Answers the opposite of ActionResourceUtil's low-performance check; the context is never read.
 */
package device;

import android.content.Context;

import app.actions.ActionResourceUtil;

/** Whether this device can run the full action resources (enough memory and a large enough screen). */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static boolean isSupported(Context context) {
        return !ActionResourceUtil.INSTANCE.isLowPerformanceDevice();
    }
}
