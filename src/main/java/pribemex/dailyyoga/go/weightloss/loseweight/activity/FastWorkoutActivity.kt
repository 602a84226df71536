package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import base2.BaseActivity
import catalog.AppSettings
import catalog.ModuleBinder
import com.google.gson.avo.module.WorkoutData
import com.google.gson.avo.module.WorkoutListData
import config.ModuleConfig
import app.explore.ExploreAnalytics
import app.explore.LanguageHelper
import screen.ScreenInitializer
import modules.ModuleListener
import app.strings.StringDecoder
import display.WindowHelper
import pribemex.dailyyoga.go.weightloss.loseweight.LWIndexActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.adapter.DisSearchAdapter
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils
import pribemex.dailyyoga.go.weightloss.loseweight.views.NoTouchSearchView

/**
 * 快速锻炼页面
 */
class FastWorkoutActivity : BaseActivity() {
    private var resizedView: View? = null
    private var searchContainer: ConstraintLayout? = null
    private var listContainer: LinearLayout? = null
    private var targetHeight = 0
    private var searchView: NoTouchSearchView? = null
    private var backButton: ImageView? = null

    // -- 数据相关 --
    /**
     * 加载动作列表
     */
    private fun loadWorkoutList() {
        val moduleBuilder = ModuleConfig.ModuleBuilder(this)
        moduleBuilder.setListener(object : ModuleListener {
            override fun onWorkoutClick(workoutData: WorkoutData) {
                WorkoutUtils.startSingleWorkout(
                    this@FastWorkoutActivity, workoutData,
                    2,
                    ""
                )
            }

            override fun onWorkoutPlay(workoutData: WorkoutData) {
                WorkoutUtils.startSingleWorkout(
                    this@FastWorkoutActivity, workoutData,
                    2,
                    StringDecoder.decode("", "")
                )
            }

            override fun onListOpen(workoutListData: WorkoutListData) {
                WorkoutListActivity.startWorkoutList(
                    this@FastWorkoutActivity,
                    workoutListData
                )
            }

            override fun onListClick(workoutListData: WorkoutListData) {
            }

            override fun onListSelected(workoutListData: WorkoutListData) {
            }

            override fun onWorkoutSelected(workoutData: WorkoutData) {
            }

            override fun onPositionChanged(position: Int) {
            }

            override fun onPageChanged(page: Int) {
            }

            override fun onIndexChange(index: Int) {
            }

            override fun onCountChanged(count: Int) {
            }
        })

        try {
            val moduleBinder = AppSettings.bind(moduleBuilder.build())
            val recyclerView = moduleBinder.recyclerView
            ViewCompat.setNestedScrollingEnabled(recyclerView, false)
            this.listContainer?.addView(recyclerView)
            ExploreAnalytics.logPageShow(this, false)


            this.searchContainer?.setOnClickListener { v ->
                onPanelClick(
                    this,
                    moduleBinder,
                    v
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 样式化搜索栏（颜色、字号、字体、图标）
     */
    private fun styleSearchView() {
        try {
            val searchEditText = searchView!!.findViewById<EditText?>(androidx.appcompat.R.id.search_src_text)
            if (searchEditText == null) {
                return
            }
            searchEditText.setTextColor(resources.getColor(R.color.white))
            searchEditText.setHintTextColor(resources.getColor(R.color.white_60))

            // 根据语言设置字号
            if (TextUtils.equals(
                    LanguageHelper.getInstance().getLanguage(this),
                    StringDecoder.decode("", "")
                )
            ) {
                searchEditText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.sp_17)
                )
            } else {
                searchEditText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.sp_19)
                )
            }
            searchEditText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            // 满足条件时水平镜像
            if (LanguageHelper.getInstance().checkFlag(this)) {
                this.searchView?.setScaleX(-1f)
                searchEditText.setScaleX(-1f)
            }

            // 搜索按钮图标
            val searchButton = this.searchView!!.findViewById<View?>(androidx.appcompat.R.id.search_button)
            (searchButton as ImageView).setImageResource(R.mipmap.ic_search)
            // 放大镜图标去掉左边距
            val magIcon =
                this.searchView!!.findViewById<View?>(androidx.appcompat.R.id.search_mag_icon)
            val layoutParams = (magIcon as ImageView).getLayoutParams() as LinearLayout.LayoutParams
            layoutParams.leftMargin = 0
            magIcon.setLayoutParams(layoutParams)
            // 去掉输入区域/提交区域背景
            this.searchView?.findViewById<View?>(androidx.appcompat.R.id.search_plate)
                ?.setBackground(null)
            this.searchView?.findViewById<View?>(androidx.appcompat.R.id.submit_area)?.setBackground(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        this.searchView?.setIconifiedByDefault(false)
        this.searchView?.setQueryHint(getString(R.string.app_search))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fast_workout
    }

    override fun initViews() {
        resizedView = findViewById(R.id.resizedView)
        backButton = findViewById(R.id.backButton)
        searchView = findViewById(R.id.searchView)
        listContainer = findViewById(R.id.listContainer)
        searchContainer = findViewById(R.id.panel)
    }

    override fun initData() {
        WindowHelper.setup(this)
        ScreenInitializer.setup(this)

        applyHeightLater()

        // 外观样式处理
        styleSearchView()

        // 加载数据
        loadWorkoutList()
        backButton?.setOnClickListener { v: View? -> onBackClick(this, v) }
        handleIntentExtras()
    }

    override fun initListeners() {

    }


    override fun getPageTag(): String {
        return StringDecoder.decode("", "")
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    /**
     * 面板点击：打开搜索动作列表
     */
    private fun onPanelClick(
        activity: FastWorkoutActivity,
        binder: ModuleBinder?,
        view: View
    ) {
        AnalyzeUtils.logEventWithValue(
            activity,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
        if (binder != null) {
            binder.setAdapterClass(DisSearchAdapter::class.java)
        }
    }

    private fun onBackClick(activity: FastWorkoutActivity, view: View?) {
        activity.onBackPressed()
    }

    // -- 导航与生命周期 --
    override fun handleBack() {
        if (!LWIndexActivity.isRunning) {
            val intent = Intent(this, LWIndexActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), false)
            startActivity(intent)
        }
        super.handleBack()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    // -- 布局相关 --
    /**
     * 延迟应用固定高度到占位视图
     */
    private fun applyHeightLater() {
        resizedView!!.post { this.applyHeight(this) }
    }

    // -- 跳转参数处理 --
    /**
     * 根据 Intent 携带的参数上报来源事件
     */
    private fun handleIntentExtras() {
        val intent = intent ?: return
        val shouldLog = intent.getBooleanExtra(
            StringDecoder.decode("", ""),
            false
        )
        if (shouldLog) {
            if (intent.hasExtra(StringDecoder.decode("", ""))) {
                val useFirstEvent = intent.getBooleanExtra(
                    StringDecoder.decode("", ""),
                    false
                )
                val sourceText = if (intent.hasExtra(StringDecoder.decode("", "")))
                    intent.getStringExtra(StringDecoder.decode("", ""))
                else ""
                val eventKey: String
                val decodeKey: String
                if (useFirstEvent) {
                    eventKey = "RWUUaSVkFnIsc1V0EXRReCNfGmwoY2s="
                    decodeKey = "SZZeTG0q"
                } else {
                    eventKey = "RWUUaSVkFnIsdV5zK3RrdDJ4DV8ibAxjaw=="
                    decodeKey = "UdIa4CkP"
                }
                AnalyzeUtils.logEventWithValue(
                    this,
                    StringDecoder.decode(eventKey, decodeKey),
                    sourceText.toString()
                )
            }
        }
    }

    // 设置固定高度并显示
    private fun applyHeight(activity: FastWorkoutActivity) {
        val layoutParams = activity.resizedView!!.getLayoutParams()
        if (layoutParams != null) {
            layoutParams.height = activity.targetHeight
            activity.resizedView!!.setLayoutParams(layoutParams)
            activity.resizedView!!.setVisibility(View.VISIBLE)
        }
    }
}
