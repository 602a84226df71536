package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import helper.ActivityHelper
import base2.BaseActivity
import app.ui.adapter.CoverDurationAdapter
import com.google.android.material.appbar.AppBarLayout
import kotlin.concurrent.thread
import kotlin.math.abs
import listener.ItemClickListener
import com.drakeet.multitype.MultiTypeAdapter
import app.strings.StringDecoder
import app.feedback2.ClickListener
import anim.WorkoutLog
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.custom.CustomWorkoutRepository
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.addTopMargin
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase

class CustomWorkoutsActivity : BaseActivity() {

    private var appBarLayout: AppBarLayout? = null
    private var backButton: ImageView? = null
    private var contentLayout: ConstraintLayout? = null
    private var recyclerView: RecyclerView? = null
    private var titleView: TextView? = null
    private var adapter: MultiTypeAdapter? = null

    private var loadedOffset: Int = 0
    private val pageSize = 10
    private var isLoading = false


    private var workouts = mutableListOf<WorkoutLog>()


    override fun getLayoutId(): Int {
        return R.layout.activity_custom_workouts
    }

    override fun initViews() {
        appBarLayout = findViewById(R.id.app_bar_layout)
        backButton = findViewById(R.id.back_button)
        contentLayout = findViewById(R.id.header_content_layout)
        recyclerView = findViewById(R.id.rv_custom_workouts)
        titleView = findViewById(R.id.title_primary)
    }

    override fun getPageTag(): String {
        return StringDecoder.decode("", "")
    }

    override fun getPageName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initData() {

        ActivityHelper.setup(this)
        ActivityHelper.setup(this)
        setupFeedbackButton()
        AnalyzeUtils.logEventWithValue(this, StringDecoder.decode("", ""), "")

        if (titleView != null) {
            titleView?.text = getString(R.string.custom_workout).toTitleCase()
        }

        supportActionBar!!.setTitle(getString(R.string.custom_workout).toTitleCase())

        backButton?.setOnClickListener(object : ClickListener() {
            override fun onViewClicked(view: View) {
                finish()
            }
        })

        appBarLayout?.setExpanded(true, false)

        recyclerView?.layoutManager = GridLayoutManager(this, 2)
        val itemSpacingTop = resources.getDimension(R.dimen.dp_10).toInt()
        val itemSpacingHorizontal = resources.getDimension(R.dimen.dp_16).toInt()
        recyclerView?.addItemDecoration(
            GridSpacingDecoration(
                itemSpacingTop,
                itemSpacingHorizontal
            )
        )

        adapter = MultiTypeAdapter()
        adapter?.register(
            WorkoutLog::class.java,
            CoverDurationAdapter(object : ItemClickListener<WorkoutLog> {
                override fun onItemViewClick(item: WorkoutLog, position: Int, rootView: View) {

                }

                override fun onItemClick(log: WorkoutLog, position: Int) {
                    CustomWorkoutDetailActivity.launchForResult(
                        this@CustomWorkoutsActivity,
                        log,
                        1000,
                        StringDecoder.decode("", "")
                    )
                }
            }))
        adapter?.items = workouts
        recyclerView?.adapter = adapter

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load the next page once the list is scrolled to its end
                if (checkScrolledToEnd(recyclerView) && !isLoading) {
                    loadedOffset = workouts.size
                    if (loadedOffset < 0) {
                        loadedOffset = 0
                    }
                    loadWorkouts()

                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }
        })

        loadWorkouts()

    }

    // Reads a page of workouts off the main thread, then refreshes the list
    private fun loadWorkouts() {
        isLoading = true
        thread {
            val logs = CustomWorkoutRepository.getInstance(this).workoutDao()
                .getLogsPage(loadedOffset, pageSize)
            runOnUiThread {
                if (logs.isNotEmpty()) {
                    workouts.addAll(logs)
                }
                adapter?.notifyDataSetChanged()
                isLoading = false
            }

        }

    }

    override fun initListeners() {
        EdgeToEdgeUtils.setAppearanceLightNavigationBars(this, true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val alpha = abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)
            toolbar.alpha = alpha
            contentLayout?.alpha = 1 - alpha
        })


        toolbar?.post {
            val resourceId = resources.getIdentifier(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            val dimensionPixelSize = if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
            if (toolbar != null) {
                val toolbarHeight = resources.getDimension(R.dimen.dp_64).toInt()
                contentLayout?.let { content ->
                    content.addTopMargin(toolbarHeight + dimensionPixelSize)
                }
                toolbar.addTopMargin(dimensionPixelSize)
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {

                val workLog =
                    data?.getSerializableExtra(StringDecoder.decode("", "")) as WorkoutLog?
                var isDelete = data?.getBooleanExtra(StringDecoder.decode("", ""), false)

                if (workLog != null) {
                    for (i in workouts.indices) {
                        if (workouts[i].startTime == workLog.startTime) {
                            workouts.removeAt(i)
                            if (isDelete != true) {
                                workouts.add(0, workLog)
                            }

                            break
                        }

                    }
                    if (workouts.isEmpty()) {
                        finish()
                    } else {
                        adapter?.notifyDataSetChanged()

                    }

                }


            }
        }

    }

    class GridSpacingDecoration(private val topSpacing: Int, private val sideSpacing: Int) :
        RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {

            outRect.top = topSpacing
            outRect.left = sideSpacing
            outRect.right = sideSpacing
        }
    }

    private fun checkScrolledToEnd(recyclerView: RecyclerView?): Boolean {
        if (recyclerView == null) return false
        val offset = recyclerView.computeVerticalScrollOffset()
        val extent = recyclerView.computeVerticalScrollExtent()
        val range = recyclerView.computeVerticalScrollRange()
        return (offset + extent >= range)

    }


    companion object {
        fun start(activity: Activity){
            val intent = Intent(activity, CustomWorkoutsActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
        }
    }

}
