package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ads2.AdPreloader
import app.ads4.WorkoutNotifier
import app.language.MultiLanguageUtil
import app.prefs.AdHelper
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils

class NativeOpenActivity : AppCompatActivity() {

    private var closeButton: TextView? = null
    private lateinit var adContainer: FrameLayout
    private var isAdClicked = false
    private val stateKey = StringDecoder.decode("", "")

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase))
    }

    override fun finish() {
        AdPreloader.onAdClosed()
        AdPreloader.destroyAd(this)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_native_ad)

        EdgeToEdgeUtils.enableEdgeToEdgeDialog(this)
        EdgeToEdgeUtils.applyPaddingToContent(this)
        EdgeToEdgeUtils.setAppearanceLightNavigationBars(this, true)

        adContainer = findViewById<FrameLayout>(R.id.ad_container)

        val detachedAdView = AdPreloader.detachAdView()
        if (detachedAdView != null) {
            adContainer.addView(detachedAdView)
            val adInfo = AdPreloader.getCallbackAd()
            if (adInfo != null) {
                AdHelper.bindAdIcon(this, detachedAdView, adInfo)
            }

            if (savedInstanceState != null) {
                isAdClicked = savedInstanceState.getBoolean(stateKey, false)
            }

            initViews()
            setupListeners(savedInstanceState)
        } else {
            finish()
        }
    }

    private fun initViews() {
        closeButton = findViewById<TextView>(R.id.btnClose)
    }

    private fun setupListeners(savedInstanceState: Bundle?) {
        closeButton?.setOnClickListener { onCloseClick(this@NativeOpenActivity, it) }

        AdPreloader.closeAction = {
            onAdClicked(this@NativeOpenActivity)
        }
        AdPreloader.onAdShown(this)
    }

    private fun onCloseClick(
        act: NativeOpenActivity,
        v: View
    ) {
        act.finish()
    }

    private fun onAdClicked(act: NativeOpenActivity) {
        act.isAdClicked = true
    }

    override fun onDestroy() {
        adContainer.removeAllViews()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(stateKey, isAdClicked)
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        LogUtils.log(StringDecoder.decode("", ""), "NativeOpenActivity onStop  isAdClicked: $isAdClicked")
        if (isAdClicked) {
            WorkoutNotifier.sendReminderBroadcast(this)
        }
    }
}
