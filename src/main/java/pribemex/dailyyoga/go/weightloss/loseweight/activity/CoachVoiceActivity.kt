package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import base2.BaseActivity
import locale.LocaleUtils
import screen.ScreenInitializer
import app.settings.WorkoutFragment
import statusbar.StatusBarHelper
import app.strings.StringDecoder
import app.tts2.TtsManager
import pribemex.dailyyoga.go.weightloss.loseweight.R

class CoachVoiceActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_workout_fragment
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
        ScreenInitializer.setup(this)
        StatusBarHelper.enable(this)
        if (supportFragmentManager.findFragmentById(R.id.activityContainer) == null) {
            addVoiceFragment()
        }

        setupFeedbackButton()
    }

    override fun initListeners() {
        findViewById<View>(R.id.toolbar).outlineProvider = null
        supportActionBar?.setHomeAsUpIndicator(getDrawable(R.drawable.icon_back))
        supportActionBar?.setTitle(getString(R.string.setting_coach_voice))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun addVoiceFragment() {

        try {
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

    companion object {

        fun start(context: Activity, from: String, planId: Long, day: Int, videoId: Int, requestCode: Int) {
            val intent = Intent(context, CoachVoiceActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), from)
            intent.putExtra(StringDecoder.decode("", ""), planId)
            intent.putExtra(StringDecoder.decode("", ""), day)
            intent.putExtra(StringDecoder.decode("", ""), videoId)
            // A request code of -1 opens the screen without waiting for a result
            if (requestCode == -1) {
                context.startActivity(intent)
            } else {
                context.startActivityForResult(intent, requestCode)
            }
            context.overridePendingTransition(2130772029, R.anim.no_anim)
        }
    }

}
