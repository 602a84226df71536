package app.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import analytics.AnalyticsLogger;
import logging.DebugLog;
import logging.LogManager;

/***********************************************************************
 * Logs analytics events, checks event and param names against the
 * naming rules and passes each event on to an optional listener.
 ***********************************************************************/
public class EventLogger {

    private static final String LOG_TAG = "FbAnalyticsUtils";

    /**
     * Acts only when the name fails the pattern. It then either throws or logs an error, depending
     * on throwOnError. Reads config, so config must be non-null; logEvent reaches this only when
     * it is.
     */
    private static void reportInvalid(String name, String msg) {
        if (!isValidName(name)) {
            if (config.throwOnError) throw new RuntimeException(msg + name);
            Log.e(LOG_TAG, msg + name);
        }
    }

    /*Checks that an event or param name matches the naming rules*/
    private static boolean isValidName(String name) {
        // Must start with a letter, followed by up to 39 letters, digits or underscores, so 1 to
        // 40 characters in total. "level_up" passes; "1st_open" fails. The name must be non-null.
        return name.matches("^[a-zA-Z][a-zA-Z0-9_]{0,39}$");
    }

    public static class AnalyticsConfig {
        boolean validationEnabled = false;
        boolean listenerEnabled = false;
        boolean nativeLogging = false;
        boolean selectContentEvents = false;
        boolean throwOnError = true;

        public AnalyticsConfig setListenerEnabled(boolean listenerEnabled) {
            this.listenerEnabled = listenerEnabled;
            return this;
        }

        public AnalyticsConfig setThrowOnError(boolean throwOnError) {
            this.throwOnError = throwOnError;
            return this;
        }

        protected AnalyticsConfig setValidationEnabled(boolean validationEnabled) {
            this.validationEnabled = validationEnabled;
            return this;
        }

        public AnalyticsConfig setNativeLogging(boolean nativeLogging) {
            this.nativeLogging = nativeLogging;
            return this;
        }


    }

    private static AnalyticsConfig config;

    /**
     * A null config is allowed and sends every event through AnalyticsLogger. Crashlytics
     * collection is enabled whatever the config. Failures are printed, not rethrown.
     */
    public static void init(AnalyticsConfig analyticsConfig) {
        try {
            config = analyticsConfig;
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            if (config != null && config.listenerEnabled)
                EventLogger.setListener((title, message) -> logMessage(title, message));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void logMessage(String title, String message) {
        if (config.nativeLogging) {
            DebugLog.INSTANCE.log(title, message);
        } else {
            LogManager.getLogger("Analytics").log(title + ":[" + message + "]");
        }
    }

    /*Main Event logger*/
    public static void logEvent(Context context, String eventName, Bundle bundle) {
        // A null context drops the event, and the listener is not told.
        if (context == null) return;

        if (logListener != null) {
            try {
                StringBuilder paramString = new StringBuilder();
                if (bundle != null) {
                    // For params a=1 and b=x this gives "a:1__b:x__". With no bundle or an empty
                    // one it gives "".
                    for (String key : bundle.keySet()) paramString.append(key).append(":").append(bundle.get(key)).append("__");
                }

                logListener.log(eventName, paramString.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AnalyticsTestHelper.Companion.sendTestEvent(context,eventName, bundle, config != null && config.validationEnabled);

        // With no config, or with validation on, the event goes to AnalyticsLogger and the name
        // checks are skipped. Otherwise only the checks below run and AnalyticsLogger is not
        // called.
        if (config == null || config.validationEnabled) {
            AnalyticsLogger.logEvent(context, eventName, bundle);
            return;
        }

        // name checks instead of sending through AnalyticsLogger
        {
            // When throwOnError is true, the first bad name throws out of logEvent, so later
            // params and checkEventName are not reached.
            reportInvalid(eventName, "Event name does not conform to the rules: ");

            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    reportInvalid(key, "Param name does not conform to the rules: ");
                }
            }

            EventNameChecker.INSTANCE.checkEventName(context, eventName);
        }
    }


    private static LogListener logListener;

    /**
     * {@link EventLogger#logEventWithParam(Context, String, String, String)} with the value
     * under the param "value", the form most callers use.
     */
    public static void logEvent(Context context, String eventName, String value) {
        logEventWithParam(context, eventName, "value", value);
    }

    /** {@link EventLogger#logEvent(Context, String, String)} under the name the home tab calls. */
    public static void log(Context context, String eventName, String value) {
        logEvent(context, eventName, value);
    }

    /**
     * {@link EventLogger#logEvent(Context, String, Bundle)} with only a single
     * {key, value} pair specified.
     *
     * @param context The context for the call to the SDK, required.
     * @param eventName The name of the event being logged, required.
     * @param paramKey The name of the param being logged. If paramKey is null or empty, we
     *                 call {@link EventLogger#logEvent(Context, String, Bundle)} with null
     *                 parameter pack.
     * @param paramValue The value of the param being logged.
     */
    public static void logEventWithParam(Context context, String eventName, String paramKey, String paramValue) {
        if (TextUtils.isEmpty(paramKey)) {
            EventLogger.logEvent(context, eventName, (Bundle) null);
            return; // Explicitly pass `null` paramPack
        }

        Bundle bundle = new Bundle();
        bundle.putString(paramKey, paramValue);

        EventLogger.logEvent(context, eventName, bundle);
    }

    /**
     * {@link EventLogger#logEvent(Context, String, Bundle)} with params given as
     * parallel key and value arrays. Only String and Long values are added.
     *
     * @param context The context for the call to the SDK, required.
     * @param eventName The name of the event being logged, required.
     * @param params The name of the params being logged. If params is null, we call
     *               {@link EventLogger#logEvent(Context, String, Bundle)} with an empty
     *               parameter pack.
     * @param values The values being logged, matched to params by index.
     */
    @Deprecated
    public static void logEventWithParams(
            Context context,
            String eventName,
            String[] params,
            Object[] values) {

        try {
            Bundle bundle = new Bundle();

            if (params != null && values != null) {
                // Values are matched to params by index. If values is shorter than params, the
                // array error is caught below and the event is not logged. Values that are neither
                // String nor Long are dropped.
                for (int i = 0; i < params.length; i++) {
                    Object p = values[i];

                    if (p instanceof String) {
                        bundle.putString(params[i], (String) p);
                    } else if (p instanceof Long) {
                        bundle.putLong(params[i], (Long) p);
                    }
                }
            }

            EventLogger.logEvent(context, eventName, bundle);
        } catch (Throwable t) {
            // This also catches anything thrown by logEvent, so throwOnError never propagates
            // through this method.
            t.printStackTrace();
        }
    }

    public static void logSelectContent(Context context, String contentType, String id) {
        if (config != null && config.selectContentEvents) {
            Bundle bundle = new Bundle();
            bundle.putString("content_type", contentType);
            bundle.putString("item_id", id);
            logEvent(context, "select_content", bundle);
        }

        /*The content type is also logged as its own event,
        with item_id identifying the content.*/
        Bundle bundle = new Bundle();
        bundle.putString("item_id", id);
        // The content type is used as an event name, so it must follow the naming rules when
        // checks are on.
        logEvent(context, contentType, bundle);
    }

    public static void setListener(LogListener listener) {
        // Replaces any earlier listener; null turns listener output off.
        logListener = listener;
    }

    public interface LogListener {
        void log(String eventType, String params);
    }
}
