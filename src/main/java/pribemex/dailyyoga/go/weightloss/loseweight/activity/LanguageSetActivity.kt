package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base2.BaseActivity
import com.google.android.material.appbar.AppBarLayout
import decor.DecorHelper
import app.language.MultiLanguageUtil
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import screen.ScreenInitializer
import startup.AppInitializer
import app.strings.StringDecoder
import app.tts2.ActivityStack
import app.tts2.TtsManager
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NetworkHelper

class LanguageSetActivity : BaseActivity() {

    private var recyclerView: RecyclerView? = null
    var include_toolbar_light: View? = null
    private val languages: List<String> by lazy {
        MultiLanguageUtil.languageDisplayNames
    }
    private val handler = Handler(Looper.getMainLooper())
    private val adapter: LanguageAdapter by lazy {
        LanguageAdapter(languages)
    }

    override fun initViews() {
        recyclerView = findViewById<RecyclerView>(R.id.rv_languages)
        include_toolbar_light = findViewById<View>(R.id.include_toolbar_light)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_language_set
    }

    override fun onDestroy() {
        super.onDestroy()
        // 移除所有待执行的任务
        handler.removeCallbacksAndMessages(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getPageTag(): String {
        return StringDecoder.decode("", "")
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initData() {
        DecorHelper.setup(this)
        ScreenInitializer.setup(this)
        recyclerView?.setLayoutManager(LinearLayoutManager(this))
        recyclerView?.addItemDecoration(
            BottomDividerDecoration(
                this,
                2131165667,
                2131165667
            )
        )
        recyclerView?.setAdapter(adapter)
        adapter.setOnItemClickListener { _, _, position ->
            run {
                if (position == MultiLanguageUtil.selectedIndex) {
                    return@setOnItemClickListener
                }
                MultiLanguageUtil.selectLanguageByIndex(this@LanguageSetActivity, position)
                AppPrefs.putBoolean(
                    this@LanguageSetActivity,
                    StringDecoder.decode(
                        "",
                        ""
                    ), true
                )
                handler.postDelayed(Runnable {
                    ActivityStack.instance().release(this@LanguageSetActivity)
                    TtsManager.getInstance(this@LanguageSetActivity).stopTts()
                    AppInitializer.reset()
                    finishAll()
                    NetworkHelper.refresh()
                    // 以新语言重启应用
                    val locale = MultiLanguageUtil.getCurrentLanguage(this@LanguageSetActivity).locale
                    val configuration = this@LanguageSetActivity.application.resources.configuration
                    configuration.setLocale(locale)
                    this@LanguageSetActivity.getApplication().onConfigurationChanged(configuration)
                    startActivity(Intent(this@LanguageSetActivity, SplashActivity::class.java))
                }, 100)
            }
        }
        AnalyzeUtils.logEventWithValue(
            this,
            StringDecoder.decode("", ""),
            ""
        )

        // 设置反馈按钮
        setupFeedbackButton()
    }

    override fun initListeners() {
        getSupportActionBar()!!.setTitle(getString(R.string.language_set))
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        include_toolbar_light?.findViewById<AppBarLayout>(R.id.appBarLayout_appbar)?.setOutlineProvider(null)
    }

}
