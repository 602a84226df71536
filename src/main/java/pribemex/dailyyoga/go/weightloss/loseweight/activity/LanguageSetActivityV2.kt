package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base2.BaseActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import app.language.MultiLanguageUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import startup.AppInitializer
import app.strings.StringDecoder
import screen.ScreenInitializer
import app.tts2.ActivityStack
import app.tts2.TtsManager
import decor.DecorHelper
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NetworkHelper

class LanguageSetActivityV2 : BaseActivity() {

    private var recyclerView: RecyclerView? = null
    private var backButton: ImageView? = null
    private val languages: List<String> by lazy {
        MultiLanguageUtil.languageDisplayNames
    }
    private val handler = Handler(Looper.getMainLooper())
    private val adapter: LanguageAdapterV2 by lazy {
        LanguageAdapterV2(languages)
    }

    override fun initViews() {
        recyclerView = findViewById(R.id.rv_languages)
        backButton = findViewById(R.id.iv_back)
    }

    override fun getLayoutId(): Int = R.layout.activity_language_set_v2

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getPageTag(): String = StringDecoder.decode("", "")

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun initData() {
        DecorHelper.setup(this)
        ScreenInitializer.setup(this)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.addItemDecoration(
            AltBottomDividerDecoration(
                this,
                2131165667,
                2131165667,
            )
        )
        recyclerView?.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            if (position == MultiLanguageUtil.selectedIndex) {
                return@setOnItemClickListener
            }
            MultiLanguageUtil.selectLanguageByIndex(this@LanguageSetActivityV2, position)
            AppPrefs.putBoolean(
                this@LanguageSetActivityV2,
                StringDecoder.decode("", ""),
                true,
            )
            handler.postDelayed(Runnable {
                ActivityStack.instance().release(this@LanguageSetActivityV2)
                TtsManager.getInstance(this@LanguageSetActivityV2).stopTts()
                AppInitializer.reset()
                finishAll()
                NetworkHelper.refresh()
                val locale = MultiLanguageUtil.getCurrentLanguage(this@LanguageSetActivityV2).locale
                val configuration = this@LanguageSetActivityV2.application.resources.configuration
                configuration.setLocale(locale)
                this@LanguageSetActivityV2.application.onConfigurationChanged(configuration)
                startActivity(Intent(this@LanguageSetActivityV2, SplashActivity::class.java))
            }, 100)
        }
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            "",
        )
        setupFeedbackButton()
        backButton?.setOnClickListener { finish() }
    }

    override fun initListeners() = Unit
}
