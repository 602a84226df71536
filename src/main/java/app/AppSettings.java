/*
 * A process-wide static holder that the explore code reads through getters. init must run first:
 * until then getContext and getEventLogger return null. Only exploreConfig has a setter here.
 */
package app;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

import vo.ExploreConfig;

/**
 * Settings that the host app hands to the explore page: the application context, the event
 * logger, the latches the loaders wait on and the current explore config.
 */
public class AppSettings {
    /** Receives the explore page's analytics events. */
    public interface EventLogger {
        /**
         * Called with an event name and one parameter string.
         */
        void logEvent(String eventName, String param);
    }

    private static Context context;
    private static EventLogger eventLogger;
    private static boolean debugEnabled;
    private static boolean encryptionEnabled;
    /**
     * The getters hand out these same instances, so every caller counts down or awaits one shared
     * latch. Each is null until assigned.
     */
    private static CountDownLatch initLatch;
    private static CountDownLatch moduleLatch;
    private static CountDownLatch uiTestLatch;
    private static boolean uiTestMode;
    private static boolean forceRefresh;
    private static String storageBucketUrl;
    /**
     * volatile, so a config set on one thread is seen by loader threads that read it later,
     * without locking.
     */
    private static volatile ExploreConfig exploreConfig;

    public static void init(Context context, EventLogger eventLogger) {
        // Keeps the application context rather than the caller's, so a passed Activity is not held
        // by this static field.
        AppSettings.context = context.getApplicationContext();
        AppSettings.eventLogger = eventLogger;
    }

    public static Context getContext() {
        return context;
    }

    public static EventLogger getEventLogger() {
        return eventLogger;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    public static CountDownLatch getInitLatch() {
        return initLatch;
    }

    public static CountDownLatch getModuleLatch() {
        return moduleLatch;
    }

    /** The UI test latch, counted down once a UI test download has been unpacked or has failed. */
    public static CountDownLatch getUiTestLatch() {
        return uiTestLatch;
    }

    /** In UI test mode the explore page reads only the downloaded uitest folder. */
    public static boolean isUiTestMode(Context context) {
        return uiTestMode;
    }

    /** Fetch the remote config at once instead of honouring the cache interval. */
    public static boolean isForceRefresh() {
        return forceRefresh;
    }

    /** The storage bucket of the explore data; empty means the default bucket. */
    public static String getStorageBucketUrl() {
        return storageBucketUrl;
    }

    public static ExploreConfig getExploreConfig() {
        return exploreConfig;
    }

    public static void setExploreConfig(ExploreConfig config) {
        exploreConfig = config;
    }
}
