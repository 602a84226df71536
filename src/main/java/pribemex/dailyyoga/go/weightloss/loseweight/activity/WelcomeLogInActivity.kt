package pribemex.dailyyoga.go.weightloss.loseweight.activity

import app.settings.LoginGuideFragment

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import java.util.HashSet
import java.util.Locale

import anim.AnimUtils
import app.ads.AdHelper
import app.notification.SnackbarHelper
import app.prefs.ProgressUtils
import app.prefs.UnitConverter
import app.water.WaterPlanPrefs
import base2.BaseActivity
import app.strings.StringDecoder
import click.BaseClickListener
import events.LoginEvent
import events.SyncEvents
import login.LoginManager
import login.getSyncStatus
import login.isLoggedIn
import logging.Logger
import splash.SplashState
import utils.DateUtils
import weight.WeightRepository
import workout.WorkoutRepository

import org.greenrobot.eventbus.ThreadMode

import org.greenrobot.eventbus.Subscribe

import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.datasync.SyncDataManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppSettings
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PaywallGuard
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ThemeManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper

class WelcomeLogInActivity : BaseActivity() {
    private var logoView: ImageView? = null
    private var actionLayout: LinearLayout? = null
    private var linkText: TextView? = null
    private var titleText: TextView? = null
    private var skipText: TextView? = null
    private var rootLayout: ConstraintLayout? = null
    private var fragmentContainer: FrameLayout? = null
    private var startTime: Long = 0
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome_log_in
    }

    override fun initViews() {
        logoView = findViewById<ImageView?>(R.id.iv_logo)
        rootLayout = findViewById<ConstraintLayout?>(R.id.activity_splash)
        actionLayout = findViewById<LinearLayout?>(R.id.ll_action)
        linkText = findViewById<TextView?>(R.id.tv_link)
        titleText = findViewById<TextView?>(R.id.tv_title)
        skipText = findViewById<TextView?>(R.id.tv_skip)
        fragmentContainer = findViewById(R.id.fragment_container)
    }

    override fun getPageName(): String {
        return PAGE_NAME
    }

    override fun initData() {
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        AnalyzeUtils.logTrackEvent(this, StringDecoder.decode("", ""))
        AnalyzeUtils.logFlagEvent(this, StringDecoder.decode("", ""))
        AnalyzeUtils.logEventOnce(this, StringDecoder.decode("", ""))
        if (SplashState.getInstance().visible) {
            AdHelper.register(this)
        }
        val booleanExtra = intent.getBooleanExtra(StringDecoder.decode("", ""), true)
        if (!booleanExtra) {
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            AnalyzeUtils.logEventWithValue(
                this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }

        val titles = getString(R.string.app_down_google_spell_1).split(StringDecoder.decode("", ""))
        if (titles.size == 2) {
            titleText?.text = titles[0]
            val s = titles[1].replace(StringDecoder.decode("", ""), "")
                .replace(StringDecoder.decode("", ""), "")
            linkText?.text = Html.fromHtml("<u>$s</u>")
        }
        linkText?.let {
            actionLayout?.setOnClickListener { v ->
                AnalyzeUtils.logEventWithValue(
                    this@WelcomeLogInActivity,
                    StringDecoder.decode("", ""),
                    ""
                )
                handleLoginState()
            }
        }
        skipText?.setOnClickListener(object : BaseClickListener() {
            override fun onSingleClick(v: View?) {
                LogUtils.logEvent(StringDecoder.decode("", ""))
                AnimUtils.pulse(skipText!!)
                VibrateHelper.vibrate(this@WelcomeLogInActivity)

                Handler().postDelayed({
                    startGuide()
                }, 200)
            }

            private fun startGuide() {
                NewGuideActivity.start(this@WelcomeLogInActivity)
                finish()
            }
        })
        rootLayout?.post { scheduleCheck() }
    }

    private fun scheduleCheck() {
        mainHandler.postDelayed({ checkAndProceed() }, 100)
    }

    private fun checkAndProceed() {
        if (!isDestroyed && !isFinishing) {
            startSplashTimer()
            if (AppPrefs.getBoolean(this, StringDecoder.decode("", ""), false)) {
                SplashState.getInstance().visible = false
            }
        }
    }

    private fun buildIndexIntent(): Intent {
        return Intent(this, LWIndexActivity::class.java).apply {
            putExtra(StringDecoder.decode("", ""), true)
            putExtra(StringDecoder.decode("", ""), true)
        }
    }

    private fun goToNextPage() {
        ensureSettingsInitialized()
        if (LoginGuideFragment.isRecentLogin()) {
            NewGuideActivity.start(this)
            overridePendingTransition(0, 0)
        } else {
            if (!PaywallGuard.shouldShowAndMark(this, StringDecoder.decode("", ""))) {
                val intent = buildIndexIntent()
                startActivity(intent)
            }
            AppSettings.markWelcomeShown(this)
            AppPrefs.saveBoolean(this, StringDecoder.decode("", ""), true)
        }
        finish()
    }

    private fun delayedNavigate() {
        goToNextPage()
    }

    private fun ensureSettingsInitialized() {
        val weight = WeightRepository.getLatestWeight(this)
        val height = AppPrefs.getLastInputHeight(this)
        if (weight == 0.0 || height == 0.0f) {
            initSettings()
        }
    }

    private fun handleLoginState() {
        val loggedIn = isLoggedIn()
        if (loggedIn) {
            val user = getSyncStatus()
            val status = user.status
            if (status != 1) {
                SyncDataManager.startSync(this, true)
            }
        } else {
            showFragment()
        }
    }

    private fun showFragment() {
        fragmentContainer?.visibility = View.VISIBLE
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            R.id.fragment_container,
            LoginGuideFragment(),
            StringDecoder.decode("", "")
        )
        transaction.commit()
    }

    private fun showStatusMessage(message: String, isSuccess: Boolean) {
        if (isSuccess) {
            rootLayout?.let { SnackbarHelper.showSuccess(this, it, message) }
        } else {
            rootLayout?.let { SnackbarHelper.showError(this, it, message) }
        }
    }

    fun closeFragment() {
        try {
            val fragment =
                supportFragmentManager.findFragmentByTag(StringDecoder.decode("", ""))
            if (fragment != null) {
                (fragment as LoginGuideFragment).hidePanel()
                mainHandler.postDelayed({ removeFragment(fragment) }, 300)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeFragment(fragment: Fragment) {
        try {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commit()
            fragmentContainer?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startSplashTimer() {
        LogUtils.log(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        startTime = System.currentTimeMillis()
        mainHandler.postDelayed({ animateLogo() }, 1200)
    }

    private fun animateLogo() {
        if (isDestroyed || isFinishing) return
        logoView?.animate()?.scaleX(1.05f)?.scaleY(1.05f)?.setDuration(3000)?.start()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && fragmentContainer?.visibility == View.VISIBLE) {
            closeFragment()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    fun getSkipText(): TextView? {
        return skipText
    }

    protected override fun getStatusBarMode(): Int {
        return EdgeToEdgeUtils.NAVIGATION_BARS_TYPE
    }

    override fun initListeners() {
        EdgeToEdgeUtils.applyInsets(actionLayout, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginResult: LoginEvent) {
        if (loginResult.isSuccess) {
            val message = getString(R.string.login_success)
            showStatusMessage(message, true)
        } else {
            val failureMessage = getString(R.string.login_failed)
            showStatusMessage(failureMessage, false)
            val error = loginResult.error
            Logger.error("login error " + error?.message)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LoginManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion != Build.VERSION_CODES.O && sdkVersion != Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        AnalyzeUtils.logUnlockOnce(this, StringDecoder.decode("", ""))
        super.onCreate(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(syncEvent: SyncEvents?) {
        try {
            if (isDestroyed) return

            if (syncEvent is SyncEvents.Success) {
                val message = getString(R.string.action_accept)
                showStatusMessage(message, true)
                goToNextPage()
            } else if (syncEvent is SyncEvents.Failure) {
                val message = getString(R.string.myself)
                showStatusMessage(message, false)
                mainHandler.postDelayed({ delayedNavigate() }, 1000)
            }

            if (SyncDataManager.isGenderChanged()) {
                SyncDataManager.setGenderChanged(false)
                ThemeManager.getInstance(this).refreshTheme(this)
                WorkoutRepository.getInstance().setTagLevel(ProgressUtils.isTagLevelOne(this)).load(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initSettings() {
        updateCountryCode()
        var heightCm = UnitConverter.getSavedHeight(this)
        val heightUnit = AppPrefs.getHeightUnit(this)
        if (heightUnit != 0) {
            heightCm = UnitConverter.toCentimeters(heightCm.toDouble(), heightUnit).toFloat()
        }

        AppPrefs.saveInputHeight(this, heightCm)
        AppPrefs.setHeightUnit(this, heightUnit)

        var weightKg = UnitConverter.getGoalWeight(this)
        val unit = AppPrefs.getWeightUnit(this)
        if (unit == 1) {
            weightKg = UnitConverter.toPounds(weightKg.toDouble(), unit).toFloat()
        }

        AppPrefs.setLastInputWeight(this, weightKg)
        AppPrefs.setWeightUnit(this, unit)

        val currentTime = DateUtils.startOfDay(System.currentTimeMillis())
        WeightRepository.saveRecordWithHeight(
            this,
            currentTime,
            weightKg.toDouble(), heightCm.toDouble(), System.currentTimeMillis()
        )
    }

    private fun updateCountryCode() {
        val country = resources.configuration.locale.country
        val lowerCountry = country.lowercase(Locale.getDefault())
        val countryCodes: MutableSet<String?> = HashSet<String?>(
            listOf<String>(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        )
        val isListedCountry = countryCodes.contains(lowerCountry)
        if (isListedCountry) {
            AppPrefs.setHeightUnit(this, 3)
        } else {
            AppPrefs.setHeightUnit(this, 0)
        }

        WaterPlanPrefs.capacityUnit = if (isListedCountry) 1 else 0
    }

    companion object {
        @JvmField
        val PAGE_NAME: String = StringDecoder.decode("", "")
    }
}
