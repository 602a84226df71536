package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base2.BaseActivity
import app.ui.adapter.WorkoutCardAdapter3
import app.ui.adapter.WorkoutListAdapter3
import com.cylalor.explore.ui.DisSearchActivity
import com.google.gson.Gson
import com.google.gson.avo.module.WorkoutData
import com.google.gson.avo.module.WorkoutListData
import app.explore.ExploreAnalytics
import app.explore.LanguageHelper
import app.feedback2.ClickListener
import listener.ItemClickListener
import com.drakeet.multitype.MultiTypeAdapter
import reporting.ErrorReporter
import app.startup.InitHelper
import startup.PageInitializer
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.adapter.DisSearchAdapter
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils
import pribemex.dailyyoga.go.weightloss.loseweight.views.NoTouchSearchView

class DisSearchResultActivity : BaseActivity() {

    companion object {
        @JvmField
        val EXTRA_WORKOUT_LIST: String = StringDecoder.decode("", "")
        @JvmField
        val EXTRA_SOURCE: String = StringDecoder.decode("", "")

        fun start(activity: Activity?, workoutList: WorkoutListData?): Boolean {
            if (workoutList == null || activity == null || !workoutList.isOk()) {
                return false
            }
            val intent = Intent(activity, DisSearchResultActivity::class.java)
            intent.putExtra(StringDecoder.decode("", ""), workoutList)
            activity.startActivity(intent)
            activity.overridePendingTransition(2130772034, 2130772036)
            return true
        }
    }

    private var notificationBar: View? = null
    private var backButton: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var contentLayout: ConstraintLayout? = null
    private var searchView: NoTouchSearchView? = null
    private var workoutList: WorkoutListData? = null
    private val adapter = MultiTypeAdapter()
    private var statusBarHeight: Int = 0

    private fun closePage() {
        finish()
    }

    private fun applyStatusBarHeight() {
        val barLayout = notificationBar!!.layoutParams
        if (barLayout != null) {
            barLayout.height = statusBarHeight
            notificationBar!!.layoutParams = barLayout
            notificationBar!!.visibility = View.VISIBLE
        }
    }

    private fun setupSearchView() {
        try {
            val searchText = searchView ?: return
            val searchEditText = searchText.findViewById<EditText>(2131364148) ?: return
            searchEditText.setTextColor(resources.getColor(2131100077))
            searchEditText.setHintTextColor(resources.getColor(2131100075))

            if (TextUtils.equals(LanguageHelper.getInstance().getLanguage(this), StringDecoder.decode("", ""))) {
                searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(2131166742))
            } else {
                searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(2131166754))
            }

            searchEditText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            // Mirror the search box horizontally
            if (LanguageHelper.getInstance().checkFlag(this)) {
                searchView?.scaleX = (-1.0).toFloat()
                searchEditText.scaleX = (-1.0).toFloat()
            }

            searchView!!.findViewById<ImageView>(2131364142).setImageDrawable(null)
            val closeIcon = searchView!!.findViewById<ImageView>(2131364146)
            val layoutParams = closeIcon.layoutParams
            (layoutParams as LinearLayout.LayoutParams).leftMargin = 0
            closeIcon.layoutParams = layoutParams

            searchView?.findViewById<View>(2131364147)?.background = null
            searchView?.findViewById<View>(2131364437)?.background = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

        searchView?.setIconifiedByDefault(false)
        searchView?.setQueryHint(getString(2131952192))
        searchView?.setQuery(workoutList!!.name, false)
        contentLayout?.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(view: View) {
                AnalyzeUtils.logEventWithValue(this@DisSearchResultActivity, StringDecoder.decode("", ""), "1_" + "tagwtlist_" + workoutList!!.id)
                DisSearchActivity.start(this@DisSearchResultActivity, "", true, emptyMap(), emptyMap(), DisSearchAdapter::class.java)
            }
        })
    }

    private fun setupRecycler() {
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        adapter.register(WorkoutListData::class.java, WorkoutListAdapter3())

        adapter.register(WorkoutData::class.java, WorkoutCardAdapter3(
            workoutList!!.id,
            true,
            object : ItemClickListener<WorkoutData> {
                override fun onItemClick(workout: WorkoutData, index: Int) {
                    if (index < 1) return

                    var workout_bean: WorkoutData? = workout
                    try {
                        var jsonStr = Gson().toJson(workout)
                        workout_bean = Gson().fromJson(jsonStr, WorkoutData::class.java)
                    } catch (e: Exception) {
                        workout_bean = workout
                    }

                    try {
                        workout_bean!!.fromPageInfo = workoutList!!.formPageInfo + "_" + workout_bean!!.id
                        ExploreAnalytics.logWorkoutListClick(this@DisSearchResultActivity, workoutList!!.id.toInt(), workout_bean!!.id)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    val started = WorkoutUtils.startWorkoutAt(this@DisSearchResultActivity, index - 1, workoutList!!, 4, "tagwtlist_" + workoutList!!.id)
                    if (started && workout.tag != null) {
                        workout.tag.markClicked(this@DisSearchResultActivity)
                    }
                }

                override fun onItemChildClick(workout: WorkoutData, index: Int, itemView: View) {}
            }
        ))

        recyclerView!!.adapter = adapter
    }

    private fun loadWorkoutItems() {
        val items = ArrayList<Any>()
        items.add(workoutList!!)
        items.addAll(workoutList!!.workoutDataList)
        adapter.items = items
        adapter.notifyDataSetChanged()
    }

    fun setNotification_bar(barView: View?) {
        notificationBar = barView
    }

    override fun initViews() {}

    override fun getLayoutId(): Int = 2131558448

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun initData() {
        InitHelper.init(this)
        PageInitializer.init(this)

        backButton = findViewById(R.id.back_button)
        notificationBar = findViewById(R.id.notification_bar)
        recyclerView = findViewById(R.id.recycler_view)
        contentLayout = findViewById(R.id.content_layout)
        searchView = findViewById(R.id.search_view)
        workoutList = intent.getSerializableExtra(EXTRA_WORKOUT_LIST) as WorkoutListData

        if (workoutList == null) {
            closePage()
            return
        }

        ErrorReporter.getInstance().log(this, "WorkoutList:" + workoutList!!.id)
        ExploreAnalytics.logWorkoutListShow(this, workoutList!!.id.toInt())
        applyStatusBarHeight()
        setupSearchView()
        setupRecycler()
        loadWorkoutItems()
        backButton!!.setOnClickListener { closePage() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            closePage()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initListeners() {}

    protected override fun getPageTag(): String = StringDecoder.decode("", "")

    override fun getPageName(): String = StringDecoder.decode("", "")
}
