/*
 * Reads the sticky battery broadcast by calling registerReceiver with a null receiver, and returns
 * a map with the level percentage under "bl" and the status code under "bs". When no sticky intent
 * is available, the map is empty.
 */
package app.ads5;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.HashMap;
import java.util.Map;

import common.AdContext;

public class BatteryInfoProvider extends ReminderRepository {

    public synchronized Map<String, String> collectBatteryInfo(AdContext adContext, Context context) {
        Map<String, String> batteryData = new HashMap<>();

        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null) {
            return batteryData;
        }

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

        // Level -1 or a non-positive scale leaves "bl" out. Integer division truncates: level 45
        // with scale 50 gives 90, and level 2 with scale 3 gives 66.
        if (level >= 0 && scale > 0) {
            int levelPercents = 100 * level / scale;
            batteryData.put("bl", String.valueOf(levelPercents));
        }
        // The status is always present and defaults to BATTERY_STATUS_UNKNOWN when the extra is
        // missing.
        batteryData.put("bs", String.valueOf(status));
        return batteryData;
    }
}
