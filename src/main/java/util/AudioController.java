/*
 * One shared instance asks the system's ActivityManager for its memory info; isRamLow returns the
 * system's lowMemory flag.
 */
package util;

import android.app.ActivityManager;
import android.content.Context;

/** Tells the ad loaders whether the device is short of memory, when no ad is to be loaded. */
public class AudioController {
    private static final AudioController instance = new AudioController();

    public static AudioController getInstance() {
        return instance;
    }

    public boolean isRamLow(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an activity service, the device is treated as not short of memory.
        if (manager == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.lowMemory;
    }
}
