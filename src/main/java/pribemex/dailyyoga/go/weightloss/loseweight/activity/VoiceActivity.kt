package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import base2.BaseActivity
import app.display.DisplayHelper
import app.prefs.ThemeResources
import app.strings.StringDecoder
import app.tracker.ActivityTracker
import app.tts2.TtsManager
import app.voice.VoiceSettingsView
import com.google.android.ui.widget.setting.view.ContainerView
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.presenters.VoicePresenter
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils

class VoiceActivity : BaseActivity(), VoiceSettingsView {
    private var pendingCheck = false
    private fun readIntent(intent: Intent?) {
        if (intent == null) return
        pendingCheck = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
    }

    private fun requestPermissionAndCheck() {
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        TtsManager.getInstance(this).startVoiceCheck(this)
        TtsManager.getInstance(this).pendingAction = TtsManager.PendingAction {
            TtsManager.getInstance(this).speakSimple(getString(R.string.pd_voice_permission_desc))
            TtsManager.getInstance(this).pendingAction = null
        }
    }

    companion object

    private var presenter: VoicePresenter? = null
    override fun getLayoutId(): Int = R.layout.activity_voice

    override fun initViews() {
    }

    override fun initData() {
        ActivityTracker.register(this)
        DisplayHelper.apply(this)
        presenter = VoicePresenter(this)
        getContainerView().bind(presenter!!.getSettingItems(), null)
        getContainerView().setHeaderColor(ThemeResources.getThemeColor())
        getContainerView().setRightTextColor(ThemeResources.getThemeColor())
        getContainerView().setBackgroundColor(ContextCompat.getColor(this, R.color.bg_gray))
        getContainerView().render()
    }

    override fun initListeners() {

        findViewById<View>(R.id.toolbar).outlineProvider = null
        supportActionBar?.setTitle(getString(R.string.vt_voice_assistant))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)//显示返回键
    }

    override fun getContainerView(): ContainerView {
        return findViewById<ContainerView>(R.id.my_container_view)
    }

    override fun getPageTag(): String = StringDecoder.decode("", "")
    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        TtsManager.getInstance(this).onVoiceCheckResult(this, requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntent(intent)
        if (savedInstanceState != null) {
            pendingCheck = savedInstanceState.getBoolean(StringDecoder.decode("", ""))
        }
        if (pendingCheck) {
            requestPermissionAndCheck()
            pendingCheck = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(StringDecoder.decode("", ""), pendingCheck)
        super.onSaveInstanceState(outState)
    }
}
