/*
 * Shows a guide step where the user picks one of three workout reasons, saves the chosen key in
 * NewGuideActivity.userData and moves the guide forward. onCreate builds the items from the stored
 * key, so an earlier choice appears already selected. loadArguments uses the views found by
 * initViews, so initViews must run first; it then wires the list, row clicks and the next button.
 * When the host activity reports it is navigating, the title and rows slide in on staggered
 * delays, each checking isInvalidState before touching views. Selection lives only in the
 * isSelected flags of workoutItems, which selectItem, updateNextButton and getSelectedIds all
 * read.
 */
package app.guide.familiar

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import anim.AnimUtils
import app.feedback2.ClickListener
import app.language.MultiLanguageUtil
import app.strings.StringDecoder
import app.ui.adapter.CheckableItemAdapter
import app.ui.goal.BaseGuideFragment
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.GuideItem
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper

class GuideWorkoutFragment : BaseGuideFragment() {

    companion object {
        /**
         * These keys are what gets saved as selectedWorkoutKey. loadWorkoutItems compares the
         * stored key against them to decide which row starts selected.
         */
        @JvmField
        val ID_FIRST = StringDecoder.decode("MQ==", "43dpoXDC")
        @JvmField
        val ID_SECOND = StringDecoder.decode("Mg==", "9PJuGPMv")
        @JvmField
        val ID_THIRD = StringDecoder.decode("Mw==", "YIf6Op1a")
        @JvmField
        val STATE_KEY = StringDecoder.decode("OWU6R0xpUWUWbzZrDXUlRkRhPW0hbjhWMg==", "tfntvFzT")
    }

    // --- Core Data / State ---
    private lateinit var workoutItems: List<GuideItem>
    /**
     * Chooses between the animated reveal and showing the title and list at once.
     */
    private var isGuideMode = false
    private lateinit var adapter: MultiTypeAdapter

    // --- Handlers / Utilities ---
    private val handler = Handler(Looper.getMainLooper())

    // --- UI References ---
    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var loadingView: View? = null

    // --- Navigation Controls ---
    private var nextButton: View? = null

    // -----------------------
    // Lifecycle
    // -----------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Items are built before any view exists, so workoutItems is ready when loadArguments
        // hands it to the adapter.
        loadWorkoutItems()
    }

    // -----------------------
    // UI Initialization
    // -----------------------
    override fun getLayoutId(): Int = R.layout.fragment_guide_first

    override fun initViews() {
        titleView = view?.findViewById(R.id.title_text)
        recyclerView = view?.findViewById(R.id.recyclerView)
        loadingView = view?.findViewById(R.id.loading)
        nextButton = view?.findViewById(R.id.next_button)
    }

    override fun loadArguments() {
        // A missing activity compares as not equal to true, so it counts as not navigating.
        isGuideMode = (getGuideActivity()?.isNavigating() == true)

        titleView?.text = getString(R.string.guide_choose_reason)
        if (isGuideMode) {
            // Timeline: the title slides in at about 200 + 120 = 320 ms and the row reveal starts
            // at about 440 ms. The check after each delay stops work once the fragment is no
            // longer usable.
            MainScope().launch {
                delay(200)
                if (isInvalidState()) return@launch
                getTitleView()?.let {
                    delay(120)
                    if (!isInvalidState()) {
                        AnimUtils.slideInFromRight(it, 500)
                    }
                }
                delay(120)
                if (!isInvalidState()) {
                    revealItems()
                }
            }
        } else {
            // No reveal runs on this path, so the title and list are made visible directly.
            titleView?.alpha = 1f
            recyclerView?.visibility = View.VISIBLE
        }

        // UI cleanup
        loadingView?.visibility = View.GONE

        // Recycler setup
        recyclerView?.layoutManager = LinearLayoutManager(getGuideActivity())
        val newAdapter = MultiTypeAdapter()
        // The field is set before any row click can happen, because the click listener reads
        // adapter rather than newAdapter.
        adapter = newAdapter

        newAdapter.register(GuideItem::class.java, CheckableItemAdapter(
            object : CheckableItemAdapter.CheckableItemClickListener<GuideItem> {
                override fun onItemClick(data: GuideItem, position: Int, cl: View?, header: View?, tvTitle: TextView?) {
                    // selectItem returns the index that was selected before, or -1. Tapping the
                    // row that is already selected advances at once, with no press animation.
                    // Example: row 1 is selected and row 2 is tapped; the old position is 1, rows
                    // 1 and 2 redraw, the key is saved, and the guide advances after the press
                    // animation.
                    val oldSelectedPos = selectItem(data)
                    if (oldSelectedPos == position) {
                        getGuideActivity()?.advance()
                        return
                    }
                    adapter.notifyItemChanged(oldSelectedPos)
                    adapter.notifyItemChanged(position)
                    // Saving to the shared userData lets loadWorkoutItems mark this row as
                    // selected when the fragment is created again.
                    NewGuideActivity.userData.selectedWorkoutKey = data.key

                    AnimUtils.pressThenCallback(header, handler, this@GuideWorkoutFragment, object : AnimUtils.EndCallback {
                        override fun onEnd() {
                            getGuideActivity()?.advance()
                        }
                    })
                }
            }
        ))
        newAdapter.items = workoutItems
        recyclerView?.adapter = newAdapter

        // Next button state and click
        updateNextButton()
        nextButton?.setOnClickListener(object : ClickListener() {
            override fun onSafeClick(view: View?) {
                AnimUtils.pulseFragmentThenCallback(getNextButton(), this@GuideWorkoutFragment, object : AnimUtils.FinishCallback {
                    override fun onFinished() {
                        // This runs after the pulse animation, when the fragment may already be
                        // detached. The check comes before requireContext, which throws in that
                        // case.
                        if (isInvalidState()) return
                        getGuideActivity()?.advance()
                        VibrateHelper.vibrate(requireContext())
                    }
                })
            }
        })
        updateNextButton()

        // Bold title for certain locales
        val langLower = MultiLanguageUtil.getCurrentLocale().language.lowercase()
        // The title is bold only for two language codes, compared in lowercase.
        if (langLower == StringDecoder.decode("N2s=", "XHBitLB7") || langLower == StringDecoder.decode("M3U=", "qCAqeqWX")) {
            titleView?.setTypeface(null, Typeface.BOLD)
        }
    }

    override fun onDestroyView() {
        // Clears the press-animation callbacks posted to this handler, so advance is not called
        // after the view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    // -----------------------
    // Data Initialization
    // -----------------------
    fun loadWorkoutItems() {
        val selectedReason = NewGuideActivity.userData.selectedWorkoutKey
        workoutItems = listOf(
            GuideItem(
                0,
                ID_FIRST,
                R.drawable.guide_ic_workout_1,
                getString(R.string.guide_workout_reason_busy),
                selectedReason == ID_FIRST,
                false,
                getString(R.string.guide_workout_desc_busy)
            ),
            GuideItem(
                1,
                ID_SECOND,
                R.drawable.guide_ic_workout_2,
                getString(R.string.guide_workout_reason_new),
                selectedReason == ID_SECOND,
                false,
                getString(R.string.guide_workout_desc_new)
            ),
            GuideItem(
                2,
                ID_THIRD,
                R.drawable.guide_ic_workout_3,
                getString(R.string.guide_workout_reason_unknown),
                selectedReason == ID_THIRD,
                false,
                getString(R.string.guide_workout_desc_unknown)
            )
        )
    }

    // -----------------------
    // Selection Helpers
    // -----------------------
    private fun selectItem(selectedItem: GuideItem): Int {
        // -1 means no item was selected. Each item is set selected only if its key matches, so
        // with the three distinct keys exactly one row ends up selected.
        var oldSelectedPos = -1
        for ((index, item) in workoutItems.withIndex()) {
            if (item.isSelected) oldSelectedPos = index
            item.isSelected = (selectedItem.key == item.key)
        }
        return oldSelectedPos
    }

    private fun updateNextButton() {
        val selected = getSelectedNames()
        // With no selection the next button takes no clicks. A stored key that matches one of the
        // IDs enables it from the start.
        if (selected.isNotEmpty()) {
            nextButton?.setBackgroundResource(R.drawable.shape_r8_gradient_da29e6_25146e)
            nextButton?.isClickable = true
        } else {
            nextButton?.setBackgroundResource(R.drawable.guide_next_unselected)
            nextButton?.isClickable = false
        }
    }

    private fun getSelectedNames(): List<String> {
        val names = ArrayList<String>()
        for (i in 0 until workoutItems.size) {
            val item = workoutItems[i]
            if (item.isSelected) names.add(item.key)
        }
        // Returns the keys of the selected items in list order. The result is empty when nothing
        // is selected.
        return workoutItems.filter { it.isSelected }.map { it.key }
    }

    /**
     * Joins the ids of the selected items, each followed by a decoded separator, then drops the
     * final character if the string ends with that separator. It returns an empty string when
     * nothing is selected.
     */
    fun getSelectedIds(): String {
        val builder = StringBuilder()
        for (item in workoutItems) {
            if (item.isSelected) {
                builder.append(item.id.toString())
                builder.append(StringDecoder.decode("LA==", "L37Grf0l"))
            }
        }
        var result = builder.toString()
        if (result.endsWith(StringDecoder.decode("LA==", "TeyKSg4G"))) {
            result = result.substring(0, result.length - 1)
        }
        return result
    }

    // -----------------------
    // Reveal animation
    // -----------------------
    private fun revealItems() {
        val rv = recyclerView ?: return
        // The count is read before the data-set change is queued and sets how many rows get a
        // reveal step.
        val n = adapter.itemCount

        // INVISIBLE rather than GONE keeps the list in layout, so its rows are measured and bound
        // while hidden.
        rv.visibility = View.INVISIBLE
        adapter.notifyDataSetChanged()

        // Posting delays attaching the listener until after the current work on the main thread.
        rv.post {
            scheduleReveal(rv, n, 120L, this, 500L)
        }
    }

    private fun scheduleReveal(
        view: RecyclerView,
        count: Int,
        stepDelay: Long,
        fragment: GuideWorkoutFragment,
        duration: Long
    ) {
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself first, so it runs only on the first pre-draw.
                view.viewTreeObserver.removeOnPreDrawListener(this)

                // Hide all children initially
                for (i in 0 until count) {
                    (view.findViewHolderForAdapterPosition(i))?.itemView?.alpha = 0f
                }

                view.visibility = View.VISIBLE

                val handler = Handler(Looper.getMainLooper())
                for (i in 0 until count) {
                    // Row i starts at i times stepDelay. With three rows and 120 ms, they start at
                    // 0, 120 and 240 ms. getChildAt uses the child index, which matches the
                    // adapter position while the list is not scrolled.
                    val delay = i * stepDelay
                    handler.postDelayed({
                        if (fragment.isInvalidState()) return@postDelayed
                        val child = view.getChildAt(i)
                        if (child != null) {
                            AnimUtils.slideInFromRight(child, duration)
                        }
                    }, delay)
                }
                // Returning true lets this frame draw.
                return true
            }
        })
    }

    // -----------------------
    // Getters
    // -----------------------
    fun getTitleView(): TextView? = titleView
    fun getNextButton(): View? = nextButton
}
