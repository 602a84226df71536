package focusarea

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import anim.AnimUtils
import app.feedback2.ClickListener
import app.language.MultiLanguageUtil
import app.strings.StringDecoder
import app.ui.adapter.OptionAdapter
import app.ui.goal.BaseGuideFragment
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.GuideItem
import pribemex.dailyyoga.go.weightloss.loseweight.data.PrefsManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase

class NewGuideMainGoalFragmentV2 : BaseGuideFragment() {

    private var headerView: View? = null
    private var nextButton: View? = null
    private var optionGroup: Group? = null
    private var recyclerView: RecyclerView? = null
    private var footerView: View? = null
    private var titleText: TextView? = null
    private var overlayView: View? = null
    private var hintTextView: AppCompatTextView? = null
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var options: List<GuideItem>
    private var summaryText: AppCompatTextView? = null
    private var bottomContainer: View? = null
    private var spacerView: View? = null
    private var guideMode = false
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun initViews() {
        headerView = view?.findViewById(R.id.header)
        nextButton = view?.findViewById(R.id.btnNext)
        optionGroup = view?.findViewById(R.id.group)
        recyclerView = view?.findViewById(R.id.rvAnswers)
        footerView = view?.findViewById(R.id.footer)
        titleText = view?.findViewById(R.id.tvTitle)
        overlayView = view?.findViewById(R.id.overlayHint)
        hintTextView = view?.findViewById(R.id.tvHint)
        summaryText = view?.findViewById(R.id.tvSummary)
        bottomContainer = view?.findViewById(R.id.bottomContainer)
        spacerView = view?.findViewById(R.id.spacerBottom)
    }

    override fun getLayoutId(): Int = R.layout.fragment_goal_main

    override fun loadArguments() {
        val containerLayoutParams = bottomContainer?.layoutParams as? ConstraintLayout.LayoutParams
        containerLayoutParams?.height = resources.getDimension(R.dimen.dp_70).toInt()
        containerLayoutParams?.topToTop = ConstraintLayout.LayoutParams.UNSET
        bottomContainer?.layoutParams = containerLayoutParams

        guideMode = guideActivity?.isNavigating() == true
        if (guideMode) {
            recyclerView?.visibility = View.INVISIBLE
            // Title slides in first, then the list items appear one after another
            MainScope().launch {
                delay(200L)
                if (isInvalidState()) return@launch
                getTitleText()?.postDelayed({
                    if (!isInvalidState()) {
                        AnimUtils.slideInFromRight(
                            getTitleText()!!, 500L
                        )
                    }
                }, 120L)
                getRecyclerView()?.postDelayed({
                    if (!isInvalidState()) {
                        refreshListAnimated()
                    }
                }, 240L)
            }
        } else {
            titleText?.alpha = 1f
            recyclerView?.visibility = View.VISIBLE
        }
        titleText?.text = getString(R.string.txt_please_choose)
        adapter = MultiTypeAdapter()
        adapter.register(GuideItem::class.java, OptionAdapter(object :OptionAdapter.OnItemSelectListener<GuideItem> {
            override fun onItemSelected(
                item: GuideItem,
                position: Int,
                cardView: View,
                itemView: View?,
                textView: TextView
            ) {
                val oldPos = selectOptionFor(item)
                if (oldPos == position) {
                    guideActivity?.advance()
                    return
                }
                adapter.notifyItemChanged(oldPos)
                adapter.notifyItemChanged(position)
                NewGuideActivity.userData.goal = item.key

                val ctx = requireContext()
                PrefsManager.setSavedProgress(ctx, position + 1)
                PrefsManager.setPageStatus(ctx, StringDecoder.decode("", ""), false)

                AnimUtils.pressThenCallback(itemView, mainHandler, this@NewGuideMainGoalFragmentV2,
                    object : AnimUtils.EndCallback {
                        override fun onEnd() {
                            guideActivity?.advance()
                        }
                    }
                )
            }
        }))

        adapter.items = options
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = adapter
        recyclerView?.post {
            applyBottomPadding()
        }

        nextButton?.setOnClickListener(object : ClickListener() {
            override fun onSafeClick(view: View?) {
                val v = getNextButton()!!
                if (!v.isClickable) return
                AnimUtils.pulseFragmentThenCallback(
                    v,
                    this@NewGuideMainGoalFragmentV2,
                    object : AnimUtils.FinishCallback {
                        override fun onFinished() {
                            if (isInvalidState()) return
                            val host = guideActivity
                            host?.advance()
                            VibrateHelper.vibrate(context)

                        }
                    })
            }
        })
        updateNextButton()
        var curr = MultiLanguageUtil.getCurrentLocale().language
        curr = curr.lowercase()

        if (curr == StringDecoder.decode("", "")||curr==StringDecoder.decode("", "")){
            titleText?.setTypeface(null, Typeface.BOLD)
         }

    }

    companion object {
        @JvmField
        val OPTION_ID_FIRST = StringDecoder.decode("", "")
        @JvmField
        val OPTION_ID_SECOND = StringDecoder.decode("", "")
        @JvmField
        val OPTION_ID_THIRD = StringDecoder.decode("", "")
        @JvmField
        val OPTION_ID_FOURTH = StringDecoder.decode("", "")
        @JvmField
        val OPTION_ID_FIFTH = StringDecoder.decode("", "")
        private val STATE_KEY = StringDecoder.decode("", "")
        val stateKey: String
            get() = STATE_KEY
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        buildOptions()
    }
    private fun buildOptions() {
        var title = getString(R.string.px_main_goal1)
        title = title.toTitleCase()
        var ca = GuideItem(
            0,
            OPTION_ID_FIRST,
            R.drawable.ic_mg_1,
            title,
            NewGuideActivity.userData.goal==OPTION_ID_FIRST
        )

        var keepItem = GuideItem(
            1,
            OPTION_ID_SECOND,
            R.drawable.ic_mg_2,
            getString(R.string.px_main_goal2).toTitleCase(),
            NewGuideActivity.userData.goal==OPTION_ID_SECOND
        )
        val relax = GuideItem(
            2,
            OPTION_ID_THIRD,
            R.drawable.ic_mg_3,
            getString(R.string.px_main_goal3).toTitleCase(),
            NewGuideActivity.userData.goal==OPTION_ID_THIRD
        )
        val desiredWeight = GuideItem(
            3,
            OPTION_ID_FOURTH,
            R.drawable.ic_mg_4,
            getString(R.string.px_main_goal4).toTitleCase(),
            NewGuideActivity.userData.goal==OPTION_ID_FOURTH
        )
        val morePower = GuideItem(
            4,
            OPTION_ID_FIFTH,
            R.drawable.ic_main_goal5,
            getString(R.string.px_main_goal5).toTitleCase(),
            NewGuideActivity.userData.goal==OPTION_ID_FIFTH
        )
        options = listOf(ca,  keepItem, relax, desiredWeight, morePower)
    }
    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun updateNextButton() {
        val sels = getSelectedTitles()
        if (sels.isNotEmpty()) {
            nextButton?.setBackgroundResource(R.drawable.btn_goal_guide_next)
            nextButton?.isClickable = true
        } else {
            nextButton?.setBackgroundResource(R.drawable.btn_goal_guide_next_disable)
            nextButton?.isClickable = false
        }
    }

    private fun getSelectedTitles(): List<String> =
        options.filter { it.isSelected }.map { it.key }


    private fun selectOptionFor(item: GuideItem): Int {
        var oldPos = -1
        for (i in options.indices) {
            val opt = options[i]
            if (opt.isSelected) {
                oldPos = i
            }
            opt.isSelected = (item.key == opt.key)
        }
        return oldPos
    }
    private fun applyBottomPadding() {
        if (!isAdded) return
        val listView = recyclerView ?: return
        val desired = spacerView!!.height + resources.getDimension(R.dimen.dp_20).toInt()
        listView.setPadding(0, 0, 0, desired)
    }
    fun getNextButton(): View? {
        return nextButton
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }
    private fun refreshListAnimated() {
        val rv = recyclerView ?: return
        val count = adapter.itemCount
        rv.visibility = View.INVISIBLE
        adapter.notifyDataSetChanged()
        rv.post {
            staggerItemAnimations(rv, count, 120L, this@NewGuideMainGoalFragmentV2, 500L)
        }
    }

    // Hides the laid-out rows, then slides each one in with an increasing delay
    private fun staggerItemAnimations(
        rv: RecyclerView,
        count: Int,
        stepDelay: Long,
        fragment: NewGuideMainGoalFragmentV2,
        duration: Long
    ) {
        rv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                rv.viewTreeObserver.removeOnPreDrawListener(this)
                for (i in 0 until count) {
                    rv.findViewHolderForAdapterPosition(i)?.itemView?.alpha = 0f
                }
                rv.visibility = View.VISIBLE
                val handler = Handler(Looper.getMainLooper())
                for (i in 0 until count) {
                    handler.postDelayed({
                        if (!fragment.isInvalidState()) {
                            rv.getChildAt(i)?.let { AnimUtils.slideInFromRight(it, duration) }
                        }
                    }, i * stepDelay)
                }
                return true
            }
        })
    }
     fun getSelectedIds(): String {
        val sb = StringBuilder()
        options.forEachIndexed { index, item ->
            if (item.isSelected) {
                sb.append("${item.id}").append(StringDecoder.decode("", ""))
            }
        }
        var result = sb.toString()
        if (result.endsWith(StringDecoder.decode("", ""))) {
            result = result.substring(0, result.length - 1)
        }
        return result
    }

    fun getTitleText(): TextView? = titleText
}
