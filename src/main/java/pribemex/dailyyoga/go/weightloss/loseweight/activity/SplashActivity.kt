/*
 * Runs the launch screen and decides where the app goes next. onCreate reads the launching intent
 * through handleIntent. That can hand off to the water-plan screen, close over a running task, or
 * fall through to initApp, which sets up consent, reminders, billing, analytics and the ad SDK and
 * then waits for the ad facade's result. checkAdAndLaunch shows the animated layout and schedules
 * navigateRunnable or a startAppWhat message. The message calls startApp only while focusOk holds,
 * and startApp opens the index or onboarding screen and finishes. The members started,
 * pendingStart, focusOk, nextShowTime and startTime are shared between the timers, the lifecycle
 * callbacks and the focus callbacks to keep navigation to one launch.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ForwardingAppCompatDelegate
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.ArrayList
import java.util.Calendar
import kotlin.concurrent.thread
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.ads2.AdFacade
import app.ads2.InterstitialAdManager
import app.ads.AdListFactory
import app.ads4.WorkoutNotifier
import app.reminder.ReminderAlarms
import app.reminder.ReminderManager
import app.reminder.NotificationStats
import app.language.MultiLanguageUtil
import app.paymonth.BillingHelper
import app.paymonth.IapMultiChannelReportHelper
import app.paymonth.IapReportHelper
import app.paymonth.SubscriptionStatusHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import prefs.DeviceUtils
import app.prefs.ScreenUtils
import app.prefs.TestAbHelper
import app.prefs.ThemeResources
import app.util3.MusicCallback
import app.strings.StringDecoder
import reminder.MainManager
import data.workout.SessionState
import consent.gdpr.ConsentManager
import ads.sdk.AdsInitializer
import app.adcallback.AdCallback2
import billing.BillingQueryCallback
import core.AppContext
import app.core.EventLogger
import catalog.ProductCatalog
import codec.AssetReader
import country.CountryUtils
import logging.Logger
import app.process.getPackageAction
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import flags.AppFlags
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp
import pribemex.dailyyoga.go.weightloss.loseweight.data.PrefsManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActivityStack
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DecimalUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.InitResUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallGuard
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PlanResUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.StorageSpaceReader
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.getAppStartTime
import pribemex.dailyyoga.go.weightloss.loseweight.utils.setScreenWidth
import pribemex.dailyyoga.go.weightloss.loseweight.utils.setScreenHeight

class SplashActivity : AppCompatActivity() {
    /**
     * Set inside startApp just before navigating, so any later message or runnable that reaches
     * startApp returns at once.
     */
    private var started = false
    /**
     * Set at the end of initViews and measured against splashDurationMs. It stays 0 until the
     * layout is bound, so the elapsed time is then huge and any wait collapses to immediate.
     */
    private var startTime: Long = 0

    private var animator: ValueAnimator? = null
    private var animBar: View? = null
    private var cardView: CardView? = null

    private var titleView1: TextView? = null
    private var titleView2: TextView? = null

    private var progressBar: ProgressBar? = null
    private var container: ConstraintLayout? = null
    /**
     * Found in initViews, moved just off the left edge in startAnimation, then slid back into
     * place.
     */
    var splash_vertical_bar: View? = null
    var splash_vertical_bar_2: View? = null

    /**
     * Minimum time the splash stays up after initViews. For example, an ad result 1500 ms in
     * leaves navigateAfterDelay waiting 2500 ms more.
     */
    private val splashDurationMs = 4000L
    /**
     * Set when startApp runs before MyBaseApp.isReady(); onResume clears it and calls startApp
     * again.
     */
    private var pendingStart = false
    private val startAppWhat: Int = 1001
    /**
     * Serves both as the callback for startAppWhat messages and as the target for posted
     * runnables. When focusOk is false the message is dropped, and on focus-sensitive devices
     * onWindowFocusChanged sends a fresh one once focus returns. Returning true marks every
     * message as handled.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        if (msg.what == startAppWhat) {
            LogUtils.log("hcq", "START_APP_NEW:" + focusOk)
            if (focusOk) {
                startApp()
            }
        }
        true
    })
    private val delayHandler = Handler(Looper.getMainLooper())
    /**
     * nextShowTime acts as a gate. When a focus-scheduled launch is pending for a later moment,
     * for example now + 1000, this runnable does nothing and leaves the launch to that delayed
     * message. Otherwise it clears the gate and sends the start message.
     */
    private val navigateRunnable = Runnable {
        if (nextShowTime <= System.currentTimeMillis()) {
            LogUtils.log("hcq", "onAnimationEnd sendEmptyMessage")
            nextShowTime = 0L
            handler.sendEmptyMessage(startAppWhat)
        } else {
            LogUtils.log("hcq", "onAnimationEnd wait delay message")
        }
    }

    /**
     * All three must hold, so new users and users with ad removal never wait for an ad.
     */
    private fun shouldShowAd(): Boolean {
        return AdFacade.getInstance().hasAd(this) && !SessionState.getInstance().newUser && !BillingHelper.hasRemoveAds(this)
    }

    /**
     * 0 means no focus-scheduled launch is pending. Otherwise it is the wall-clock time at which
     * one is due.
     */
    private var nextShowTime = 0L
    /**
     * On normal devices this ends up true. On the devices matched by isOppoLikeDevice it follows
     * window focus, so startApp fires only while the window is focused.
     */
    private var focusOk = false

    /**
     * Created only for returning users in initApp and cancelled in onDestroy.
     */
    private var adLoader: PlanResUtil.ImagePreloader? = null

    /**
     * Compares year and day-of-year with a calendar moved back one day, so year boundaries work.
     * On Jan 1, a time on Dec 31 of the previous year matches because the shifted calendar also
     * carries that year.
     */
    private fun isYesterday(time: Long): Boolean {
        val cal = Calendar.getInstance()

        cal.timeInMillis = time
        val nowYear = Calendar.getInstance()
        // compare with yesterday
        val oldYear = Calendar.getInstance()
        oldYear.add(Calendar.DAY_OF_YEAR, -1)
        return (cal[Calendar.YEAR] == oldYear[Calendar.YEAR]
                && cal[Calendar.DAY_OF_YEAR] == oldYear[Calendar.DAY_OF_YEAR])
    }

    /**
     * Reached from the ad callbacks. It first clears every pending message and runnable on
     * handler, including the fallback timer posted in checkAdAndLaunch. It then keeps the splash
     * up for the full splashDurationMs since startTime. For example, an ad ready 1200 ms in posts
     * navigateRunnable after 2800 ms.
     */
    private fun navigateAfterDelay() {
        handler.removeCallbacksAndMessages(null)
        val check = System.currentTimeMillis() - startTime
        if (check > splashDurationMs) {
            handler.post(navigateRunnable)
        } else {
            handler.postDelayed(navigateRunnable, splashDurationMs - check)
        }
    }

    /**
     * Called only after the ad facade reports the ad as loaded; it binds the views and starts the
     * animations.
     */
    private fun showSplashLayout() {
        setContentView(getLayoutId())
        initViews()
    }

    /**
     * The device check and the storage check can both return early. Either one skips all later
     * setup, so no ad listener is registered and nothing schedules navigation from here.
     */
    private fun initApp() {
        setContentView(getLayoutId())

        if (!AssetReader.checkDevice(this, DeviceUtils.getDeviceInfo())) {
            return
        }

        if (showLowStorageDialog()) {
            return
        }

        trackFirstLaunch()
        // Consent is loaded before the ad listener and the ad SDK initialization that follow.
        ConsentManager.loadConsent(this)
        WorkoutTracker.trackOpen(this)
        ReminderManager.updateReminder(true)
        ReminderManager.updateConfigData(this)

        // The listener is registered before setupLogger initializes the ads SDK.
        registerAdListener()
        setupLogger()
        getIapConstantIdAndSet()
        BillingHelper.initBilling(PurchaseCallback())
        AnalyzeUtils.logWeekActive(this)
        EventLogger.logEvent(this,"Splash", "进入")
        EventLogger.logEvent(this,"PV", SplashActivity::class.java.simpleName)

        // Returning users get resources initialized and images preloaded; new users only get an
        // analytics event.
        if (!SessionState.getInstance().newUser) {
            InitResUtils.init()
            adLoader = PlanResUtil.ImagePreloader(this)
            adLoader!!.preloadAll(false)
        } else {
            EventLogger.logEventWithParams(
                this,"NewUser", arrayOf<String>(), arrayOf<String>()
            )
        }
    }

    /**
     * Returns true only when the blocking dialog was actually shown. If building or showing it
     * throws, the method returns false and startup continues as normal.
     */
    private fun showLowStorageDialog(): Boolean {
        val size = StorageSpaceReader.getAvailableStorageMb()
        // The threshold is 20 MB, so a reading of exactly 20 still shows the dialog. The available
        // size appears in the message formatted to two decimals.
        if (size > 20) {
            return false
        } else {
            try {
                val builder = AlertDialog.Builder(this, ThemeResources.getThemeId())
                builder.setMessage(getString(R.string.min_storage_permission, DecimalUtils.formatDecimal(size, 2), "20"))
                // The dialog is not cancelable, so pressing OK, which finishes the activity, is
                // the only way past it.
                builder.setCancelable(false)
                builder.setPositiveButton(
                    R.string.ok
                ) { dialog, which -> finish() }
                builder.show()
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Each title is first shifted by its own width and then slides back to its layout spot. For
     * example, title1 at x = 100 with width 200 starts at 300 and then translates by -200 back to
     * 100. Title2 enters from the opposite side.
     */
    private fun startAnimation() {
        LogUtils.log("hcq", "startAnim")
        val x1 = titleView1?.x
        val x2 = titleView2?.x
        val width1 = splash_vertical_bar?.width
        // Setting x to -width places the bar's right edge at the parent's left edge; it is
        // animated back to translationX 0 later.
        splash_vertical_bar?.x = -width1!!.toFloat()
        val width2 = splash_vertical_bar_2?.width
        splash_vertical_bar_2?.x = -width2!!.toFloat()

        val w1 = titleView1?.width
        val w2 = titleView2?.width
        // The bars are already moved before this check; the title animation needs all four
        // measurements.
        if (w1 == null || w2 == null || x1 == null || x2 == null) {
            return
        }
        titleView1?.x = (x1 + w1)
        titleView1?.visibility = View.VISIBLE
        titleView1!!.animate().translationXBy(-w1.toFloat()).setDuration(1500).start()

        titleView2?.x = (x2 - w2)
        titleView2?.visibility = View.VISIBLE
        titleView2!!.animate().translationXBy(w2.toFloat()).setDuration(1500).start()

        // 800 ms in, the bars slide back to their layout position and the titles fade in. The
        // titles were set to alpha 0 in initViews.
        delayHandler.postDelayed({
            splash_vertical_bar?.visibility = View.VISIBLE
            splash_vertical_bar!!.animate().translationX(0f).setDuration(500).start()
            splash_vertical_bar_2?.visibility = View.VISIBLE
            splash_vertical_bar_2!!.animate().translationX(0f).setDuration(500).start()

            titleView1!!.animate().alpha(1f).setDuration(1500).start()
            titleView2!!.animate().alpha(1f).setDuration(1500).start()
        }, 800)

        // 1200 ms in, the whole container slowly zooms to 105% over 3000 ms.
        delayHandler.postDelayed({
            container!!.animate().scaleX(1.05f).scaleY(1.05f).setDuration(3000).start()
        }, 1200)
    }

    /**
     * The guards run in order: already started, then app not yet ready (which defers to onResume).
     * Only after both does started become true, so a deferred call can still run once.
     */
    @Synchronized
    private fun startApp() {
        LogUtils.log("hcq", "startApp " + started + "," + focusOk)
        if (started) {
            return
        }
        if (!MyBaseApp.isReady()) {
            pendingStart = true
            return
        }
        // Logged only on Android 11 and newer when notifications are disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !MainManager.areNotificationsEnabled(
                this
            )
        ) {
            AnalyzeUtils.logEventWithValue(this, "notification", "alluser")
        }
        pendingStart = false
        started = true
        // The debug switch forces the onboarding path even after the guide has been shown.
        val guideDebugSwitch = AppPrefs.getBooleanPref(this, "sp_user_guide_debug_switch", false)
        if (AppPrefs.getBooleanPref(this, "has_show_guide", false) && !guideDebugSwitch) {
            // If the index activity is already in the stack, it is reused by switching tab instead
            // of starting a second copy.
            var mainActivity: Activity? = ActivityStack.getInstance().findActivity(LWIndexActivity::class.java)
            if (mainActivity == null) {
                LogUtils.log("hcq", "startApp main,$focusOk")
                // When PaywallGuard returns true the index intent is skipped; WorkoutCatalog.open
                // runs either way.
                if (!PaywallGuard.shouldShowAndMark(this, "popup")) {
                    val intent = createIndexIntent()
                    startActivity(intent)
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)
                }
                WorkoutCatalog.open(this)
            } else {
                (mainActivity as LWIndexActivity).switchToTab()
            }
        } else {
            LogUtils.log("hcq", "startApp new,$focusOk")
            // The onboarding path sets user flags and resets user state before any welcome screen
            // opens.
            AnalyzeUtils.initUserFlags(this)

            PrefsManager.resetUserState(this)

            if (AppSettings.isDarkMode) {
                AppPrefs.setHasShowHolidayDialog(this, true)
            }
            // The TestAbHelper check picks which welcome screen starts.
            if (TestAbHelper.isAlwaysAvailable()) {
                WelcomeJoinActivity.start(this, true)
            } else {
                NewGuideWelcomeActivityV2.launch(this, true)
            }
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)
        }
        AnalyzeUtils.logHolidayEvent(this, "dau")
        // Measures the time from the app start recorded elsewhere to this navigation.
        val duration = System.currentTimeMillis() - getAppStartTime()
        AnalyzeUtils.logEventWithValue(this, "splash startup", "duration=$duration")
        // The overridden finish also clears the ad callback and all pending handler work.
        finish()
    }

    /**
     * The facade's result callback is what drives checkAdAndLaunch; no other code here schedules
     * navigation apart from the focus handling.
     */
    private fun registerAdListener() {
        AdFacade.getInstance().notifyResult {
            checkAdAndLaunch()
        }
    }

    /**
     * If the ad is not loaded, startApp is requested at once without binding the views. If it is
     * loaded and shown and already ready, navigation waits 1000 ms. If it is loaded but not yet
     * ready, a callback waits for it and a fallback timer also runs. If no ad will be shown, the
     * wait comes from getAdCount.
     */
    private fun checkAdAndLaunch() {
        if (AdFacade.getInstance().isAdLoaded(this)) {
            showSplashLayout()

            if (shouldShowAd()) {
                if (AdFacade.getInstance().isAdReady(this) || InterstitialAdManager.getInstance().isReady(this)) {
                    handler.postDelayed(navigateRunnable, 1000)
                } else {
                    AdFacade.getInstance().setAdCallback(this, object : AdCallback2() {
                        override fun onAdSuccess() {
                            navigateAfterDelay()
                        }

                        override fun onAdError() {
                            navigateAfterDelay()
                        }

                        // Closing an ad does not drive navigation from this screen.
                        override fun onAdClose() {
                        }
                    })
                    AdFacade.getInstance().preloadAd(this)
                    // With getAdLimit at 5000, for example, the fallback fires after 4000 ms
                    // unless an ad callback clears it first. A negative delay is treated by
                    // Handler as no delay.
                    val delay = AdFacade.getInstance().getAdLimit(this).toLong() - 1000
                    handler.postDelayed(navigateRunnable, delay)
                }
            } else {
                val delay = AdFacade.getInstance().getAdCount(this).toLong() - 1000
                LogUtils.log("hcq", "startLoadAdInternal: progress duration:$delay")
                handler.postDelayed(navigateRunnable, delay)
            }
        } else {
            LogUtils.log("hcq", "init sendEmptyMessage")
            // Clears any focus gate so the message is not confused with a pending focus-scheduled
            // launch.
            nextShowTime = 0L
            handler.sendEmptyMessage(startAppWhat)
        }
        // Failures while reading the country code are only printed and never stop the launch.
        try {
            Logger.info("countryCode=" + CountryUtils.getCountryCode(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds 45 dp to the card's bottom margin. It starts the bar animation through post so it runs
     * after layout, when the card and bar widths are measured.
     */
    private fun adjustBottomMargin() {
        animBar = findViewById(R.id.animBar)
        cardView = findViewById(R.id.card_view)

        val params = cardView?.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin += ScreenUtils.dpToPx(this, 45f)
        cardView?.layoutParams = params

        animBar?.post { this.startBarAnimation(this) }
    }

    /**
     * Decides SessionState.newUser. It is true when AppPrefs reports a first launch, or otherwise
     * when the guide has never been shown. Ads are disabled in both branches.
     */
    private fun trackFirstLaunch() {
        AnalyzeUtils.logEventWithValue(this,"Splash", "进入")
        MainManager.getInstance().attach(this)
        AnalyzeUtils.logEventWithValue(this,"PV", SplashActivity::class.java.simpleName)

        if (AppPrefs.checkAndConsumeNewUser(this)) {
            SessionState.getInstance().newUser = true
            SessionState.getInstance().adEnabled = false
            AnalyzeUtils.logEventParams(
                this,"NewUser", arrayOf<String>(), arrayOf<Any>()
            )
        } else {
            SessionState.getInstance().newUser = !AppPrefs.getBooleanPref(this, "has_show_guide", false)
            if (SessionState.getInstance().newUser) {
                AnalyzeUtils.logEventParams(
                    this,"NewUser", arrayOf<String>(), arrayOf<Any>()
                )
            }
            SessionState.getInstance().adEnabled = false
        }
    }

    /**
     * The counter update runs on a background thread, while the open event is logged at once on
     * the calling thread.
     */
    private fun trackOpenCount() {
        thread { incrementOpenCount(this) }

        AnalyzeUtils.logEventParam(
            this,
            "app_open_count",
            "",
            "",
        )
    }

    /**
     * Both identifiers arrive asynchronously and never block startup; each is handed to
     * ProductCatalog only on success.
     */
    private fun getIapConstantIdAndSet() {
        FirebaseAnalytics.getInstance(this)
            .a()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val gaId = task.result?.toString()
                    LogUtils.log("IAP", "getGaId: $gaId")
                    ProductCatalog.setGaId(gaId, true)
                }
            }

        // AdvertisingIdClient must not be called on the main thread, hence the IO dispatcher.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val info = AdvertisingIdClient.getAdvertisingIdInfo(this@SplashActivity)
                val adId = info.id
                LogUtils.log(StringDecoder.decode("fkFQ", "M0Bt8VZK"), "getAdId: $adId")
                ProductCatalog.setAdvertisingId(adId, true)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.log(
                    StringDecoder.decode("fkFQ", "G0dcnvL4"),
                    "Failed to get advertising ID: " + e.message
                )
            }
        }
    }

    private fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Both extras mark the index launch as coming from this screen.
     */
    private fun createIndexIntent(): Intent {
        val intent = Intent(this, LWIndexActivity::class.java)
        intent.putExtra("tag_from_desktop", true)
        intent.putExtra("EXTRA_FROM_MAIN_ACTIVITY", true)
        return intent
    }

    /**
     * Runs in this order: record launcher status, exit early for the water action, log reminder
     * analytics, pass the intent to the alarm handlers, then exit when a notification opened over
     * a running task. Only the remaining cases, including a null intent, reach initApp.
     */
    private fun handleIntent() {
        if (intent != null) {
            val action = intent.action
            val category = intent.categories
            // True only for a MAIN action that carries the LAUNCHER category.
            val isMain = Intent.ACTION_MAIN == action && category != null
                    && category.size > 0 && category.contains(Intent.CATEGORY_LAUNCHER)
            MyBaseApp.setMainLauncher(isMain)

            if (getPackageAction("action_add_drink") == action) {
                // -1 marks a missing source extra.
                val from = intent.getIntExtra("extra_from", -1)
                AnalyzeUtils.logEventWithValue(this,"waterStartSource", "from =$from")
                AnalyzeUtils.logEventWithValue(this,"water", "notification_enter")
                Logger.debug("SplashActivity start water")
                MyWaterPlanActivity.start(this, from)
                finish()
                return
            }

            val fromNotification = intent.getBooleanExtra("from_notification", false)
            // Reminder click analytics need both the notification flag and the userSetReminder
            // extra; a missing analyticsText is logged as an empty string.
            if (fromNotification && intent.hasExtra("userSetReminder")) {
                val userSetReminder = intent.getBooleanExtra("userSetReminder", false)
                var analyticsText = ""
                if (intent.hasExtra("analyticsText")) {
                    analyticsText = intent.getStringExtra("analyticsText")!!
                }
                AnalyzeUtils.logEventWithValue(
                    this,
                    if (userSetReminder) "reminder_set_text_click" else "reminder_unset_text_click",
                    analyticsText
                )
                AnalyzeUtils.logEventWithValue(this,"reminder", "notification_enter")
            }

            // Every intent that gets this far, whether from a notification or not, is passed to
            // both alarm handlers.
            val instance = WorkoutNotifier
            instance.onAlarmReceived(this, intent)
            ReminderAlarms.handleReminderIntent(intent)

            if (!BillingHelper.hasRemoveAds(this)) {
                NotificationStats.reportEvent("noti_click_freeuser")
            }

            // app is already running: close the splash
            if (!isTaskRoot() && fromNotification) {
                Logger.debug("app is started ,finish splash")
                finish()
                return
            }
        }


        initApp()
    }

    /**
     * Configures and initializes the ads SDK; the legacy ID comes from the placement prefix and
     * testAds from AppFlags.
     */
    private fun setupLogger() {
        val options = AdsInitializer.InitOptions()
        options.appKey = "="
        options.buildVersion = 2
        options.legacyId = AdListFactory.getPlacementPrefix(this)
        options.testAds = AppFlags.testAds
        AdsInitializer.initialize(this, options)
    }

    /**
     * Title1 is assumed present; title2 may be missing. The 100 ms post lets the views take their
     * laid-out positions before startAnimation reads them, and it also clears newUser once the
     * guide has been shown. startTime is set last, so the 4000 ms minimum counts from here.
     */
    private fun initViews() {
        titleView1 = findViewById(R.id.title1)
        titleView2 = findViewById(R.id.title2)
        progressBar = findViewById(R.id.pb)

        container = findViewById(R.id.container)
        splash_vertical_bar = findViewById(R.id.splash_vertical_bar)
        splash_vertical_bar_2 = findViewById(R.id.splash_vertical_bar_2)

        titleView1!!.setAlpha(0f)
        if (titleView2 != null) {
            titleView2!!.setAlpha(0f)
        }
        handler.postDelayed({
            startAnimation()
            if (AppPrefs.getBooleanPref(this@SplashActivity, "has_show_guide", false)) {
                SessionState.getInstance().newUser = false
            }
        }, 100)

        // The default is true, so reminder events are logged only for intents that explicitly pass
        // false.
        if (!intent.getBooleanExtra("tag_from_desktop", true)) {
            AnalyzeUtils.logEventWithValue(this,"reminder", "reminder_click")
            AnalyzeUtils.logEventWithValue(this,"me", "notification_enter")
        }


        val decor = findViewById<View?>(R.id.decor_view)
        // The screen size is recorded after the decor view has been laid out.
        decor?.post { updateScreenSize(this, decor) }
        adjustBottomMargin()
        startTime = System.currentTimeMillis()
    }

    /**
     * Checks four last-finish timestamps. Each one from yesterday logs its own event and is
     * cleared, so it counts only once; any match also logs the combined event. For example, a plan
     * and a meditation finished yesterday give two specific events and one finish_allretention.
     */
    private fun recordRetention() {
        var hasFinish = false
        if (isYesterday(AppPrefs.getLastFinishPlanTime(AppContext.get()))) {
            AnalyzeUtils.logEvent(AppContext.get(), "finish_allplanretention")
            AppPrefs.clearPlanFinishTime(AppContext.get())
            hasFinish = true
        }
        if (isYesterday(AppPrefs.getLastFinishCourseTime(AppContext.get()))) {
            AnalyzeUtils.logEvent(AppContext.get(), "finish_courseretention")
            AppPrefs.clearCourseFinishTime(AppContext.get())
            hasFinish = true
        }
        if (isYesterday(AppPrefs.getLastFinishCustomTime(AppContext.get()))) {
            AnalyzeUtils.logEvent(AppContext.get(), "finish_customretention")
            AppPrefs.clearCustomFinishTime(AppContext.get())
            hasFinish = true
        }
        if (isYesterday(AppPrefs.getLastFinishMedTime(AppContext.get()))) {
            AnalyzeUtils.logEvent(AppContext.get(), "finish_medretention")
            AppPrefs.clearMedFinishTime(AppContext.get())
            hasFinish = true
        }
        if (hasFinish) {
            AnalyzeUtils.logEvent(AppContext.get(), "finish_allretention")
        }
    }

    /**
     * Wraps the base context so the chosen app language applies to this activity.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase))
    }

    private var delegate: AppCompatDelegate? = null
    override fun getDelegate(): AppCompatDelegate {
        // Created on first request and reused afterwards, so every caller sees the same forwarding
        // delegate.
        return if (delegate == null) ForwardingAppCompatDelegate(super.getDelegate()).also { delegate = it } else delegate!!
    }

    /**
     * The body is empty and does not call super, so Back does nothing on the splash.
     */
    override fun onBackPressed() {
    }

    /**
     * focusOk is set before super only on a fresh create. After recreation it keeps its default of
     * false until a focus change sets it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        EdgeToEdgeUtils.enableEdgeToEdgeDialog(this)
        if (savedInstanceState == null) {
            focusOk = !isOppoLikeDevice()
        }
        // Portrait is forced on all API levels except 26 and 27.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        AppContext.init(applicationContext)

        handleIntent()
        // The change_language flag is consumed once, and that launch skips open counting and
        // retention tracking.
        val fromChangeLanguage = AppPrefs.getBooleanPref(this, "change_language", false)
        if (fromChangeLanguage) {
            AppPrefs.saveBoolean(this, "change_language", false)
        }

        if (savedInstanceState == null && !fromChangeLanguage) {
            trackOpenCount()
            // scope lives in the companion with a SupervisorJob, so the work is not tied to this
            // instance and a failure does not cancel other launches.
            scope.launch(Dispatchers.IO) {
                try {
                    recordRetention()
                } catch (e: Exception) {
                    Logger.info(StringDecoder.decode("cWEQbC5kU3QcIEVwKmFAZXdmEG4ocw0gFmU9ZQt0K29u", "dIeBa0Sc"), e)
                }
            }
        }
        // Runs on every create, including recreations.
        IapReportHelper.retryFailedReports()
    }

    /**
     * Stops preloading and animations and drops pending messages so no callback reaches a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        adLoader?.cancelAll()
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()
        handler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Clearing the ad callback and both handlers here stops a late ad result or timer from
     * navigating after the activity has started finishing.
     */
    override fun finish() {
        AdFacade.getInstance().setAdCallback(this, null)
        handler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
        super.finish()
    }

    /**
     * Completes a start that was deferred because the app was not yet ready.
     */
    override fun onResume() {
        super.onResume()
        if (pendingStart) {
            pendingStart = false
            startApp()
        }
    }

    /**
     * On those devices, losing the foreground blocks startApp until focus returns.
     */
    override fun onPause() {
        super.onPause()
        if (isOppoLikeDevice()) {
            focusOk = false
            LogUtils.log("hcq", "onPause " + false)
        }
    }

    /**
     * Back disables ads before default handling, which ends in the empty onBackPressed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SessionState.getInstance().adEnabled = false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * On focus-sensitive devices every focus change cancels the scheduled start. Gaining focus
     * schedules a new one, capped at 2500 ms on vivo and 1000 ms elsewhere, or at the time left in
     * splashDurationMs if that is shorter. For example, a non-vivo device with 3500 ms elapsed
     * waits min(500, 1000) = 500 ms, and with 5000 ms elapsed it waits 1000 ms. nextShowTime makes
     * navigateRunnable defer to this message.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        LogUtils.log("hcq", "onWindowFocusChanged:$hasFocus")
        if (isOppoLikeDevice()) {
            nextShowTime = 0L
            handler.removeMessages(startAppWhat)
            LogUtils.log("hcq", "onWindowFocusChanged removeMessages")
            super.onWindowFocusChanged(hasFocus)
            focusOk = hasFocus
            if (hasFocus) {
                if (Build.MANUFACTURER.equals("vivo", ignoreCase = true)) {
                    val check = System.currentTimeMillis() - startTime
                    if (check > splashDurationMs) {
                        LogUtils.log("hcq", "onWindowFocusChanged vivo:$check")
                        nextShowTime = System.currentTimeMillis() + 2500
                        handler.sendEmptyMessageDelayed(startAppWhat, 2500)
                    } else {
                        val duration = min(splashDurationMs - check, 2500L)
                        LogUtils.log("hcq", "onWindowFocusChanged vivo xx :$duration")
                        nextShowTime = System.currentTimeMillis() + duration
                        handler.sendEmptyMessageDelayed(startAppWhat, duration)
                    }
                } else {
                    val check = System.currentTimeMillis() - startTime
                    if (check > splashDurationMs) {
                        LogUtils.log("hcq", "onWindowFocusChanged oppo xx :$check")
                        nextShowTime = System.currentTimeMillis() + 1000
                        handler.sendEmptyMessageDelayed(startAppWhat, 1000)
                    } else {
                        val duration = min(splashDurationMs - check, 1000L)
                        LogUtils.log("hcq", "onWindowFocusChanged oppo yy :$duration")
                        nextShowTime = System.currentTimeMillis() + duration
                        handler.sendEmptyMessageDelayed(startAppWhat, duration)
                    }
                }
            } else {
                LogUtils.log("hcq", "onWindowFocusChanged nofocus removeMessages")
                nextShowTime = 0L
                handler.removeMessages(startAppWhat)
            }
        } else {
            focusOk = true
        }
    }

    /**
     * Matches only API 30 to 32 inclusive and one of five manufacturers, compared without regard
     * to case.
     */
    private fun isOppoLikeDevice(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            return false
        }
        return Build.MANUFACTURER.equals("oppo", ignoreCase = true)
                || Build.MANUFACTURER.equals("vivo", ignoreCase = true)
                || Build.MANUFACTURER.equals("realme", ignoreCase = true)
                || Build.MANUFACTURER.equals("oneplus", ignoreCase = true)
                || Build.MANUFACTURER.equals("meizu", ignoreCase = true)
    }


    /**
     * Sweeps the bar across the card forever, one pass per second. In left-to-right layouts it
     * runs from -barWidth to the card width: with a 300 px card and a 60 px bar it goes from -60
     * to 300. Right-to-left layouts reverse the direction. A missing view counts as width 0.
     */
    private fun startBarAnimation(activity: Activity) {
        val startX: Int
        val endX: Int
        if (MultiLanguageUtil.isRightToLeft(activity)) {
            val borderWidth: Int = if (cardView != null) cardView!!.width else 0
            startX = borderWidth
            endX = 0 - (if (animBar != null) animBar!!.width else 0)
        } else {
            val borderWidth: Int = if (cardView != null) cardView!!.width else 0
            startX = 0 - (if (animBar != null) animBar!!.width else 0)
            endX = borderWidth
        }

        val animation: TranslateAnimation =
            TranslateAnimation(startX.toFloat(), endX.toFloat(), 0f, 0f)
        animation.duration = 1000
        animation.repeatCount = Animation.INFINITE
        animation.interpolator = AccelerateDecelerateInterpolator()

        // 显示动画View
        if (animBar != null) {
            animBar!!.visibility = View.VISIBLE
            animBar!!.startAnimation(animation)
        }
    }

    /**
     * Billing and query errors are ignored; loaded purchases are cached and checked for trial
     * reporting.
     */
    class PurchaseCallback() : BillingQueryCallback {
        override fun onBillingError(error: String?) {
        }

        override fun onQueryError(error: String?) {
        }

        override fun onPurchasesLoaded(purchases: ArrayList<Purchase>) {
            SubscriptionStatusHelper.cachePendingPurchase(purchases)
            IapMultiChannelReportHelper.checkAndReportTrail(purchases)
        }
    }

    /**
     * Forwards each music selection to analytics using the application context.
     */
    class LogSink : MusicCallback {
        override fun onMusicSelected(title: String, detail: String) {
            AnalyzeUtils.logEventWithValue(AppContext.get(), title, detail)
        }
    }

    companion object {
        private val scope: CoroutineScope =
            CoroutineScope(SupervisorJob() + Dispatchers.Main)

        /**
         * Skips the update when the activity is going away or the decor view is missing.
         */
        private fun updateScreenSize(activity: Activity, decor: View?) {
            if (activity.isFinishing || activity.isDestroyed || decor == null) {
                return
            }
            setScreenWidth(decor.width)
            setScreenHeight(decor.height)
        }

        /**
         * Runs on a background thread. The counter is incremented on every counted launch, but the
         * event is logged only once, the first time the count reaches 2 or more. For example, the
         * first launch stores 1, and the second stores 2, logs "2" and sets the flag.
         */
        private fun incrementOpenCount(activity: SplashActivity) {
            val openCount = AppPrefs.getIntPref(activity, "app_open_time", 0) + 1
            AppPrefs.putIntPref(activity, "app_open_time", openCount)
            if (!AppPrefs.getBooleanPref(activity, "has_statistic_open_count", false) && openCount >= 2) {
                AnalyzeUtils.logEventWithValue(activity, "app_open_count", openCount.toString())
                AppPrefs.saveBoolean(activity, "has_statistic_open_count", true)
            }
        }
    }
}
