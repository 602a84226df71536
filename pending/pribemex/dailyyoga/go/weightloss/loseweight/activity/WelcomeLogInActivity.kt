package pribemex.dailyyoga.go.weightloss.loseweight.activity

import login.LoginFragment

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

import ads.AdManager
import auth.LoginResultHandler
import auth.UserSession
import base2.BaseActivity
import app.strings.StringDecoder
import eventlog.EventLogger
import events.LoginResult
import events.SyncEvent
import helpers.AccountHelper
import helpers.AppSettings
import helpers.DateUtils
import helpers.MeasureUtils
import listeners.ViewClickListener
import logging.Logger
import prefs.Prefs
import profile.ProfileStore
import state.AppState
import toast.ToastUtils
import tracking.ScreenTracker
import views.ViewUtils

import org.greenrobot.eventbus.ThreadMode

import org.greenrobot.eventbus.Subscribe

import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.datasync.DataSyncManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AdHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.Analytics
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AdUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.BusHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NavUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PermissionUtils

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
        return R.layout.activity_splash
    }

    override fun bindViews() {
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

    override fun setupContent() {
        AppUtils.logEvent(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        AppUtils.logEvent(
            this,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        AppUtils.trackEvent(this, StringDecoder.decode("", ""))
        AppUtils.markShown(this, StringDecoder.decode("", ""))
        AppUtils.trackEventOnce(this, StringDecoder.decode("", ""))
        if (AppState.getInstance().flag) {
            AdHelper.preload()
        }
        val booleanExtra = intent.getBooleanExtra(StringDecoder.decode("", ""), true)
        if (!booleanExtra) {
            AppUtils.logEvent(
                this,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            AppUtils.logEvent(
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
                AppUtils.logEvent(
                    this@WelcomeLogInActivity,
                    StringDecoder.decode("", ""),
                    ""
                )
                handleLoginState()
            }
        }
        skipText?.setOnClickListener(object : ViewClickListener() {
            override fun onSingleClick(v: View?) {
                EventLogger.log(StringDecoder.decode("", ""))
                ViewUtils.setVisibleAnimated(skipText!!)
                NavUtils.clearTask(this@WelcomeLogInActivity)

                Handler().postDelayed({
                    startGuide()
                }, 200)
            }

            private fun startGuide() {
                NewGuideActivity2.start(this@WelcomeLogInActivity)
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
            if (AppSettings.getBoolean(this, StringDecoder.decode("", ""), false)) {
                AppState.getInstance().flag = false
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
        if (LoginFragment.isNewUser()) {
            NewGuideActivity2.start(this)
            overridePendingTransition(0, 0)
        } else {
            if (!PermissionUtils.isGranted(this, StringDecoder.decode("", ""))) {
                val intent = buildIndexIntent()
                startActivity(intent)
            }
            ScreenTracker.logScreen(this)
            AppSettings.putBoolean(this, StringDecoder.decode("", ""), true)
        }
        finish()
    }

    private fun delayedNavigate() {
        goToNextPage()
    }

    private fun ensureSettingsInitialized() {
        val weight = ProfileStore.getSavedWeight(this)
        val height = AppSettings.getHeight(this)
        if (weight == 0.0 || height == 0.0f) {
            initSettings()
        }
    }

    private fun handleLoginState() {
        val loggedIn = UserSession.isLoggedIn()
        if (loggedIn) {
            val user = UserSession.getUser()
            val status = user.status
            if (status != 1) {
                DataSyncManager.start(this, true)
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
            LoginFragment(),
            StringDecoder.decode("", "")
        )
        transaction.commit()
    }

    private fun showStatusMessage(message: String, isSuccess: Boolean) {
        if (isSuccess) {
            rootLayout?.let { ToastUtils.showSuccess(this, it, message) }
        } else {
            rootLayout?.let { ToastUtils.showError(this, it, message) }
        }
    }

    fun closeFragment() {
        try {
            val fragment =
                supportFragmentManager.findFragmentByTag(StringDecoder.decode("", ""))
            if (fragment != null) {
                (fragment as LoginFragment).hideContent()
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
        Analytics.log(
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

    protected override fun getThemeId(): Int {
        return AdUtils.THEME_ID
    }

    override fun hideLayout() {
        AdUtils.hideView(actionLayout, AdUtils.HIDDEN)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginResult: LoginResult) {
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
        LoginResultHandler.handleResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion != Build.VERSION_CODES.O && sdkVersion != Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        AppUtils.recordEntry(this, StringDecoder.decode("", ""))
        super.onCreate(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(syncEvent: SyncEvent?) {
        try {
            if (isDestroyed) return

            if (syncEvent is SyncEvent.Success) {
                val message = getString(R.string.action_accept)
                showStatusMessage(message, true)
                goToNextPage()
            } else if (syncEvent is SyncEvent.Failure) {
                val message = getString(R.string.myself)
                showStatusMessage(message, false)
                mainHandler.postDelayed({ delayedNavigate() }, 1000)
            }

            if (DataSyncManager.isPending()) {
                DataSyncManager.setPending(false)
                BusHelper.getInstance(this).unregister(this)
                AdManager.getInstance().loadAd(AccountHelper.getCurrentAccount(this)).show(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initSettings() {
        updateCountryCode()
        var weightKg = MeasureUtils.getWeight(this)
        val unit = AppSettings.getWeightUnit(this)
        if (unit != 0) {
            weightKg = MeasureUtils.convertWeight(weightKg, unit).toFloat()
        }

        AppSettings.setWeight(this, weightKg)
        AppSettings.setWeightUnit(this, unit)

        var heightCm = MeasureUtils.getHeight(this)
        val heightUnit = AppSettings.getHeightUnit(this)
        if (heightUnit == 1) {
            heightCm = MeasureUtils.convertHeight(heightCm, heightUnit).toFloat()
        }

        AppSettings.setHeight(this, heightCm)
        AppSettings.setHeightUnit(this, heightUnit)

        val currentTime = DateUtils.toDayMillis(System.currentTimeMillis())
        ProfileStore.saveRecord(
            this,
            currentTime,
            heightCm, weightKg, System.currentTimeMillis()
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
            AppSettings.setWeightUnit(this, 3)
        } else {
            AppSettings.setWeightUnit(this, 0)
        }

        Prefs.setRegion(isListedCountry)
    }

    companion object {
        @JvmField
        val PAGE_NAME: String = StringDecoder.decode("", "")
    }
}
