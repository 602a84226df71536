/*
 * Sets up logging, crash capture, Firebase and analytics at app start, in a fixed order on the
 * main thread. The application context is stored first because each later step reads it back
 * through AppContext. A default Firebase app is ensured before Crashlytics or Analytics are
 * touched. Restoring the user id runs only in the main process, on the shared IO scope.
 */
package app.core

import core.AppContext
import android.content.Context
import logging.DebugLog
import app.feature.FeatureFlags
import com.google.firebase.FirebaseApp as FirebaseAppProvider
import logging.LogManager
import app.log.LogWriter2
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch

object AnalyticsInitializer {
    @JvmStatic
    fun init(
        context: Context, debug: Boolean, loggerConfig: LogManager.LoggerConfig = LogManager.LoggerConfig(),
        analyticsConfig: EventLogger.AnalyticsConfig = EventLogger.AnalyticsConfig(),
        logSaveConfig: LogWriter2.BufferState = LogWriter2.BufferState(),
        oldUserId: String = "", restoreUserId: Boolean = true, flagMarker: FeatureFlags.FlagMarker? = null
    ) {
        AppContext.checkMainThread()
        AppContext.setAppContext(context.applicationContext)
        AppContext.requireNonNull(AppContext.getAppContext())
        LogManager.init(loggerConfig)
        flagMarker?.let { FeatureFlags.setEnabled(it, debug) }
        LogWriter2.setSaveEnabled(logSaveConfig.isReady)
        LogWriter2.installCrashHandler(AppContext.getAppContext(), logSaveConfig.index)
        DebugLog.setReleaseMode(!debug)
        initServices()
        // The main process is the one named after the package, so other processes such as
        // "app:remote" skip the user id step.
        if (restoreUserId && AppContext.getAppContext().packageName == AppContext.getProcessName(AppContext.getAppContext())) {
            initUserId(oldUserId)
        }
        analyticsConfig.setValidationEnabled(debug)
        EventLogger.init(analyticsConfig)
    }

    /**
     * getInstance throws IllegalStateException when no default app exists, and only then is one
     * initialized from the stored context.
     */
    private fun initServices() {
        try {
            FirebaseAppProvider.getInstance()
        } catch (e: IllegalStateException) {
            try {
                FirebaseAppProvider.initializeApp(AppContext.getAppContext())
            } catch (ignore: Throwable) {
                e.printStackTrace()
            }
        }
    }

    fun initUserId(tempUserId: String) {
        DeviceIdUtil.setCachedDeviceId(tempUserId)
        // Both SDKs receive the id off the calling thread; any exception is printed and the user
        // id stays unset.
        AppContext.getScope().launch {
            try {
                FirebaseCrashlytics.getInstance().setUserId(DeviceIdUtil.getDeviceId())
                FirebaseAnalytics.getInstance(AppContext.getAppContext()).setUserId(DeviceIdUtil.getDeviceId())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
