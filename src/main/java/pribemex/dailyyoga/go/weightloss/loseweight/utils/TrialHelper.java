package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import config.ConfigProvider;

import app.log.LogWriter2;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;

import app.prefs.SummerDealPrefs;

import app.strings.StringDecoder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TrialHelper {
    
    private static final String prefKeyRecord = StringDecoder.decode("", "");
    private static final String prefKeyDate = StringDecoder.decode("", "");
    
    /**
     * Converts a long timestamp into a formatted date string
     */
    public static String formatDate(long timestamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.US);
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    private static String getStoredDate() {
        String dateStr = ConfigProvider.getConfig(null).getString(prefKeyRecord, "");
        return !TextUtils.isEmpty(dateStr) ? dateStr : "";
    }

    private static boolean isRecordedToday(Context context) {
        Date currentDate = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.US);
        String currentDateStr = sdf.format(currentDate);
        String storedDateStr = getStoredDate();
        if (TextUtils.isEmpty(storedDateStr)) {
            if (DebugFlags.enabled) {
                logDebug(StringDecoder.decode("", "") + storedDateStr);
            }
            return false;
        } else if (storedDateStr.contains(currentDateStr)) {
            if (DebugFlags.enabled) {
                Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + storedDateStr + StringDecoder.decode("", "") + currentDateStr + StringDecoder.decode("", ""));
            }
            return true;
        } else {
            if (DebugFlags.enabled) {
                logDebug(StringDecoder.decode("", "") + currentDateStr);
                return false;
            }
            return false;
        }
    }

    public static boolean checkTrialExpired(Context context) {
        long firstLaunch = SummerDealPrefs.getNewUserEnterTime(context);
        if (firstLaunch <= 0 || firstLaunch >= System.currentTimeMillis() || SummerDealPrefs.isNewUserNextDayFirstShown(context) || !isNextDay(firstLaunch)) {
            return false;
        }
        if (DebugFlags.enabled) {
            logDebug(StringDecoder.decode("", ""));
        }
        SummerDealPrefs.setNewUserNextDayFirstShown(context, true);
        SummerDealPrefs.setCouponStartTiming(context, 0L);
        return true;
    }

    public static boolean activateEarlyOffer(Context context) {
        int startCount = SummerDealPrefs.getNewUserStartAppNum(context);
        if (startCount > 3 || SummerDealPrefs.isNewUserStartAppFirstShown(context)) {
            return false;
        }
        if (DebugFlags.enabled) {
            logDebug(StringDecoder.decode("", "") + startCount);
        }
        SummerDealPrefs.setNewUserStartAppFirstShown(context, true);
        return true;
    }

    public static boolean markStageFour(Context context) {
        if (SummerDealPrefs.getNewUserStartAppNum(context) != 4 || SummerDealPrefs.isOldUserFirstShown(context)) {
            return false;
        }
        if (DebugFlags.enabled) {
            logDebug(StringDecoder.decode("", ""));
        }
        SummerDealPrefs.setOldUserFirstShown(context, true);
        return true;
    }

    public static boolean isOfferActive(Context context) {
        return hasRecordedToday(context);
    }

    private static boolean isNextDay(Long firstLaunch) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(firstLaunch);
        calendar.add(Calendar.DAY_OF_WEEK, 1);
        String todayStr = formatDate(System.currentTimeMillis());
        String nextDayStr = formatDate(calendar.getTimeInMillis());
        if (TextUtils.isEmpty(nextDayStr) || TextUtils.isEmpty(todayStr) || !TextUtils.equals(todayStr, nextDayStr)) {
            return false;
        }
        return true;
    }

    public static void logDebug(String message) {
        LogUtils.logger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + message);
        LogWriter2.logDefault(StringDecoder.decode("", "") + message);
    }

    private static boolean hasRecordedToday(Context context) {
        if (isRecordedToday(context)) {
            return true;
        }
        return false;
    }

    /**
     * Progress trial stages based on startup count
     */
    public static void advanceTrialStage(Context context) {
        int currentStage = SummerDealPrefs.getNewUserStartAppNum(context);
        if (currentStage == 0) {
            if (AppPrefs.getBooleanPref(context, StringDecoder.decode("", ""), false)) {
                SummerDealPrefs.setNewUserStartAppNum(context, 4);
                if (DebugFlags.enabled) {
                    long stage = SummerDealPrefs.getNewUserStartAppNum(context);
                    logDebug(StringDecoder.decode("", "") + stage + StringDecoder.decode("", "") + formatDate(System.currentTimeMillis()));
                }
            } else {
                SummerDealPrefs.setNewUserStartAppNum(context, 1);
                SummerDealPrefs.setNewUserEnterTime(context, System.currentTimeMillis());
                if (DebugFlags.enabled) {
                    long enterTime = SummerDealPrefs.getNewUserEnterTime(context);
                    logDebug(StringDecoder.decode("", "") + enterTime + StringDecoder.decode("", "") + formatDate(enterTime));
                }
            }
        } else if (currentStage == 1) {
            SummerDealPrefs.setNewUserStartAppNum(context, 2);
        } else if (currentStage == 2) {
            SummerDealPrefs.setNewUserStartAppNum(context, 3);
        } else if (currentStage == 4) {
            SummerDealPrefs.setNewUserStartAppNum(context, 5);
        }
        if (DebugFlags.enabled) {
            logDebug(StringDecoder.decode("", "") + SummerDealPrefs.getNewUserStartAppNum(context));
        }
    }
}
