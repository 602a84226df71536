package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import base2.BaseActivity
import statusbar.StatusBarHelper
import locale.LocaleUtils
import app.settings.WorkoutFragment
import app.strings.StringDecoder
import display.WindowHelper
import app.tts2.TtsManager
import pribemex.dailyyoga.go.weightloss.loseweight.R

class CoachVoiceActivityV2 : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_coach_voice_v2
    }

    override fun initViews() {

    }

    override fun getPageTag(): String {

        return if (LocaleUtils.isAr(this)) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initData() {
        WindowHelper.setup(this)
        StatusBarHelper.enable(this)
        addVoiceFragment()

        setupFeedbackButton()

    }

    override fun initListeners() {
    
    }

    private fun addVoiceFragment() {

        try {
            if (supportFragmentManager.findFragmentById(R.id.activityContainer) != null) return
            val fragment: Fragment = WorkoutFragment()
            val bundle = Bundle()
            val intent = intent
            if (intent != null) {
                val action = intent.getStringExtra(StringDecoder.decode("", ""))
                bundle.putString(StringDecoder.decode("", ""), action)
                val intExtra = intent.getLongExtra(StringDecoder.decode("", ""), 0)
                bundle.putLong(StringDecoder.decode("", ""), intExtra)
                val intExtra1 = intent.getIntExtra(StringDecoder.decode("", ""), -1)
                bundle.putInt(StringDecoder.decode("", ""), intExtra1)
                val intExtra2 = intent.getIntExtra(StringDecoder.decode("", ""), 0)
                bundle.putInt(StringDecoder.decode("", ""), intExtra2)
            }
            fragment.arguments = bundle
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.activityContainer, fragment, StringDecoder.decode("", ""))
            transaction.commit()

        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            TtsManager.getInstance(this).onVoiceCheckResult(this, requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object

}
