/*
 * Has no instances; startOfDay zeroes the clock fields of a Calendar.
 */
package utils;

import java.util.Calendar;

/** Day arithmetic on epoch milliseconds, in the device's time zone. */
public final class DateUtils {

    private DateUtils() {
    }

    /** Midnight at the start of the day that holds this moment. */
    public static long startOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // For example, a moment at 14:35:20.500 gives 00:00:00.000 of the same date, since all
        // four fields are cleared.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
