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
        void logEvent(String eventName, String param);
    }

    private static Context context;
    private static EventLogger eventLogger;
    private static boolean debugEnabled;
    private static boolean encryptionEnabled;
    private static CountDownLatch initLatch;
    private static CountDownLatch moduleLatch;
    private static volatile ExploreConfig exploreConfig;

    public static void init(Context context, EventLogger eventLogger) {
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

    public static ExploreConfig getExploreConfig() {
        return exploreConfig;
    }

    public static void setExploreConfig(ExploreConfig config) {
        exploreConfig = config;
    }
}
