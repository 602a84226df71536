package pribemex.dailyyoga.go.weightloss.loseweight.base

import android.app.Application
import app.process.ForegroundTracker
import core.AppContext
import prefs.JsonSource
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.setAppStartTime
import java.util.Locale

/** The Application named in the manifest: the app's start-up work runs here. */
class MyBaseApp : Application() {

    override fun onCreate() {
        setAppStartTime(System.currentTimeMillis())
        super.onCreate()
        instance = this
        AppContext.setAppContext(this)
        JsonSource.initialize(this)
        app.tts2.TtsContextHolder.setAppContext(this)
        locale = Locale.getDefault()
        ForegroundTracker.register(this)
        // Action and voice downloads: this machine unless the "download.server" setting names another
        val downloadServer = System.getProperty("download.server", "localhost")
        app.download2.DownloadManager.initActions(this, downloadServer, System.getProperty("download.actionmap", "action_mapping"))
        app.tts.TtsConfig.applyBaseDomain(downloadServer)
        AnalyzeUtils.initUserFlags(this)
        LogUtils.log("MyBaseApp", "started, locale " + locale)
        ready = true
    }

    companion object {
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

        @JvmStatic
        fun isPremium(): Boolean = instance?.let { app.paymonth.BillingHelper.hasRemoveAds(it) } ?: false

        @JvmStatic
        fun canShowAd(): Boolean = !isPremium()
    }
}
