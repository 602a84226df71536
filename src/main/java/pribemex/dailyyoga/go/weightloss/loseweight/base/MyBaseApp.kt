/*
 * Runs the app's start-up. attachBaseContext wraps the base context in the chosen language.
 * onCreate stores the app and its context in several holders, sets up downloads, voice, user
 * flags, notification rules, explore data and logging, and then marks the app ready. The companion
 * keeps process-wide state that other code reads: the instance, the locale taken at start, the
 * ready and launcher flags, and the ad and premium checks built on BillingHelper.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.base

import android.app.Application
import android.content.Context
import app.download2.DownloadManager
import app.explore.ExploreUpdater
import app.explore.SharedPrefsHelper
import app.explore.ViewUtils
import app.language.AppLocales
import app.language.MultiLanguageUtil
import app.log2.LogHelper
import app.process.ForegroundTracker
import app.reminder.NotificationRuleInitializer
import app.tts.TtsConfig
import app.tts2.TtsContextHolder
import config.BuildConfig
import core.AppContext
import prefs.JsonSource
import pribemex.dailyyoga.go.weightloss.loseweight.data.ResourceGate
import pribemex.dailyyoga.go.weightloss.loseweight.helper.ReminderHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.setAppStartTime
import java.util.Locale

/** The Application named in the manifest: the app's start-up work runs here. */
class MyBaseApp : Application() {

    /**
     * Runs before onCreate, so every context taken from the app afterwards carries whatever
     * language MultiLanguageUtil.init returns.
     */
    override fun attachBaseContext(base: Context) {
        // the language list, and the chosen language (if any) applied to the app's context
        super.attachBaseContext(MultiLanguageUtil.init(base, AppLocales.supportedLanguages.joinToString(",") { it.lanCountry },
            MultiLanguageUtil.createIndexProvider(base, -1)))
    }

    override fun onCreate() {
        // Stamped before anything else, so the recorded start time covers all of the work below.
        setAppStartTime(System.currentTimeMillis())
        super.onCreate()
        // instance is set this early so that code called during the rest of start-up can already
        // reach the app.
        instance = this
        AppContext.setAppContext(this)
        JsonSource.initialize(this)
        TtsContextHolder.setAppContext(this)
        // Captured once at start; nothing in this class updates it later.
        locale = Locale.getDefault()
        ForegroundTracker.register(this)
        // Action and voice downloads: this machine unless the "download.server" setting names another
        val downloadServer = System.getProperty("download.server", "localhost")
        // The action map, the video configs and TtsConfig's base domain all take the same server,
        // so one setting moves all three.
        DownloadManager.initActions(this, downloadServer, System.getProperty("download.actionmap", "action_mapping"))
        // the exercise videos (VideoDownloadHelper) too, for ResourceGate's download configs
        DownloadManager.initialize(downloadServer, ResourceGate.configList, ResourceGate.defaultConfig)
        TtsConfig.applyBaseDomain(downloadServer)
        AnalyzeUtils.initUserFlags(this)
        val app = this
        // The block configures the rule initializer, and each callback hands its work to
        // ReminderHelper with the application as context.
        NotificationRuleInitializer.initNotificationRule(this) {
            // the rule data server: this machine unless the "notification.appId" setting names another
            appId = System.getProperty("notification.appId", "localhost")
            domain = System.getProperty("notification.domain", app.packageName)
            onNotify = { ReminderHelper.showNotification(app, it) }
            timeSlots = { sceneId, notificationId -> ReminderHelper.getUserReminders(app, sceneId, notificationId) }
            sceneFilter = { scene, noDataHidden -> ReminderHelper.isAvailable(app, scene, noDataHidden) }
            handleTextPlaceHolder = { ReminderHelper.handleTextPlaceHolder(app, it) }
            languageProvider = { ReminderHelper.getLanguageCode(app) }
            showCondition = { ReminderHelper.isDefaultAvailable(app) }
            onReady = { ReminderHelper.showDefaultNotification(app) }
        }
        // Written synchronously, so the default-assets key exists before ExploreUpdater checks for
        // updates on the next line.
        SharedPrefsHelper.putStringSync(this, "explore_defaultassets", "explore")
        ExploreUpdater.checkUpdate(this, ViewUtils.loadDefaultAssetsConfig(this, "explore"), "", null)
        LogHelper.setup(this, BuildConfig.DEBUG)
        LogUtils.log("MyBaseApp", "started, locale " + locale)
        // This is the last step, so isReady only turns true after every call above has returned.
        ready = true
    }

    companion object {
        /**
         * Null until onCreate runs; the setter is private, so only onCreate assigns it.
         */
        @JvmStatic
        var instance: MyBaseApp? = null
            private set

        /** Set once start-up is done; the rate prompt consumes it. */
        private var ready = false

        /** Whether the app was opened from the launcher (MAIN + LAUNCHER). */
        private var mainLauncher = false

        @JvmStatic
        var isActivityStarted = false

        @JvmStatic
        var locale: Locale? = null

        /**
         * True from the end of onCreate until setReadyFlag(false) is called.
         */
        @JvmStatic
        fun isReady(): Boolean = ready

        @JvmStatic
        fun setReadyFlag(flag: Boolean) {
            ready = flag
        }

        @JvmStatic
        fun setMainLauncher(isMain: Boolean) {
            mainLauncher = isMain
        }

        /**
         * Whether a meditation fetched for play may start (MeditationDetailActivity, its one caller):
         * bought, or a free one unlocked by an ad today (WorkoutCatalog's unlock times). Purchases
         * themselves are read from BillingHelper.hasRemoveAds, as canShowAd does.
         */
        @JvmStatic
        fun isPremium(): Boolean = instance?.let { context ->
            app.paymonth.BillingHelper.hasRemoveAds(context) ||
                app.meditation.MeditationRepository.getInstance().dataSource?.meditationList.orEmpty().any {
                    // A meditation counts when isFree accepts it and
                    // WorkoutCatalog.isUnlockAvailable is false for its id. With no data source
                    // the list is empty and only the purchase counts; with no instance the result
                    // is false.
                    app.meditation.MeditationImages.isFree(it) &&
                        !pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog.isUnlockAvailable(context, it.id!!.toLong())
                }
        } ?: false

        /**
         * Ads are shown unless remove-ads is owned, and this returns true before onCreate sets
         * instance.
         */
        @JvmStatic
        fun canShowAd(): Boolean = !(instance?.let { app.paymonth.BillingHelper.hasRemoveAds(it) } ?: false)
    }
}
