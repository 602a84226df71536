/*
 * Shows a multi-select list of five guide goals. It restores which goals start selected from the
 * comma-joined tag string in NewGuideActivity.userData, and each tap writes the selection back
 * there and to AppPrefs. onCreate builds the items before loadArguments registers the adapter and
 * hands it those items. When the guide activity is navigating, a main-thread coroutine staggers
 * slide-ins of the title and rows and fades in the next button; otherwise the views are shown at
 * once. The next button is clickable only while at least one goal is selected, and after a pulse
 * animation it advances the guide activity.
 */
package app.guide.recognition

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
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import app.ui.adapter.ItemSelectionAdapter
import app.ui.goal.BaseGuideFragment
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.GuideItem
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper

class SeeYourselfFragment : BaseGuideFragment() {

    /**
     * Each getter decodes its string on every access. The goal keys serve as item keys, as entries
     * in selectedTag, and as AppPrefs keys.
     */
    companion object {
        val sourceKey: String
            get() = StringDecoder.decode("P2URRyJpUmU1ZQBZCXUlcwlsAEZKYRFtA250","9jqfW6wX")
        val goalKey1: String
            get() = StringDecoder.decode("MQ==","0BV8S1Ga")
        val goalKey2: String
            get() = StringDecoder.decode("Mg==","Xl4CURvZ")
        val goalKey3: String
            get() = StringDecoder.decode("Mw==","LhzE79Qj")
        val goalKey4: String
            get() = StringDecoder.decode("NA==","5R45yfNu")
        val goalKey5: String
            get() = StringDecoder.decode("NQ==","Ys4nnjQF")
    }

    /**
     * Set in loadArguments, and true only when guideActivity is non-null and reports isNavigating.
     */
    private var isActivityReady: Boolean = false
    /**
     * Assigned in loadItems from onCreate. getSelectedTitles and loadArguments read it, so they
     * must run after onCreate.
     */
    private lateinit var items: List<GuideItem>

    /**
     * Shared with ItemSelectionAdapter and the press animation. onDestroy clears its pending
     * posts.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Assigned in loadArguments. animateItems reads its itemCount, so it must not run earlier.
     */
    private lateinit var adapter: MultiTypeAdapter

    /**
     * Returns the keys of the selected items in list order. For example, selecting items 4 and 2
     * gives [goalKey2, goalKey4].
     */
    private fun getSelectedTitles(): List<String> = items.filter { it.isSelected }.map { it.key }

    /**
     * Hides the list and rebinds all rows, then defers to a post so the listener is attached after
     * the rebind is queued. It returns early if recyclerView is null.
     */
    private fun animateItems() {
        val rv = recyclerView ?: return
        val count = adapter.itemCount
        rv.visibility = View.INVISIBLE
        adapter.notifyDataSetChanged()
        rv.post {
            runPreDrawAnimation(rv, count, 120L, 500L)
        }
    }

    /**
     * Installs a one-shot pre-draw listener that blanks the rows and schedules one slide-in per
     * row. With count 5 and per 120, the delays are 0, 120, 240, 360 and 480 ms, and each slide
     * lasts duration (500 ms).
     */
    private fun runPreDrawAnimation(
        rv: RecyclerView,
        count: Int,
        per: Long,
        duration: Long
    ) {
        rv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removes itself first so it runs only once; otherwise every frame would reset
                // alpha and schedule the slides again.
                rv.viewTreeObserver.removeOnPreDrawListener(this)
                for (i in 0 until count) {
                    // Only positions that already have a laid-out holder are blanked; any other
                    // position yields null and is skipped.
                    rv.findViewHolderForAdapterPosition(i)?.itemView?.alpha = 0f
                }
                rv.visibility = View.VISIBLE
                // This is a local handler, not the field, so onDestroy does not clear these posts;
                // the isInvalidState check at run time is what skips them.
                val handler = android.os.Handler(android.os.Looper.getMainLooper())
                for (i in 0 until count) {
                    val delay = (i * per)
                    handler.postDelayed({
                        if (isInvalidState()) return@postDelayed
                        // Takes the i-th attached child; if there are fewer children than i + 1,
                        // the post does nothing.
                        val child = rv.getChildAt(i) ?: return@postDelayed
                        AnimUtils.slideInFromRight(child, duration)
                    }, delay)
                }
                // Returning true lets this frame draw, now with the rows transparent.
                return true
            }
        })
    }

    /**
     * Called once during setup and again after every tap. The background and clickability both
     * follow whether any item is selected.
     */
    private fun updateNextButtonState() {
        val hasSelection = getSelectedTitles().isNotEmpty()
        nextButton?.setBackgroundResource(if (hasSelection) R.drawable.btn_bg_ok else R.drawable.bg_next_btn)
        nextButton?.isClickable = hasSelection
    }

    /**
     * These views are assigned in initViews. They are readable from outside, but only this class
     * can set them.
     */
    var nextButton: View? = null
        private set
    private var recyclerView: RecyclerView? = null
    var titleView: TextView? = null
        private set

    /**
     * Each lookup yields null if the fragment's view does not exist yet.
     */
    override fun initViews() {
        nextButton = view?.findViewById(R.id.next_button)
        recyclerView = view?.findViewById(R.id.round_recycler_view)
        titleView = view?.findViewById(R.id.title)
    }

    override fun getLayoutId(): Int = R.layout.fragment_guide_layout

    override fun loadArguments() {

        val guideActivity = guideActivity

        this.isActivityReady = (guideActivity != null && guideActivity.isNavigating())

        if (isActivityReady) {
            // The timeline is about 200 ms of wait, the title slide at about 320 ms, and the rows
            // at about 440 ms. This scope is not tied to the lifecycle, so each step checks
            // isInvalidState.
            CoroutineScope(Dispatchers.Main).launch {
                delay(200)
                if (isInvalidState()) return@launch

                delay(120)
                if (!isInvalidState()) AnimUtils.slideInFromRight(titleView!!, 500)

                delay(120)
                if (!isInvalidState()) animateItems()

                AnimUtils.fadeIn(nextButton!!, 600, 600+120)
            }

        } else {
            // Path without animation: the views are made visible at once.
            recyclerView?.visibility = View.VISIBLE
            nextButton?.visibility = View.VISIBLE
            titleView?.alpha = 1f
        }

        titleView?.setText(R.string.select_the_journey_you_want_t)
        recyclerView?.layoutManager =
            LinearLayoutManager(guideActivity)
        adapter = MultiTypeAdapter()

        // Registers the row binder for GuideItem. Its click listener drives all selection changes.
        adapter.register(
            GuideItem::class.java,
            ItemSelectionAdapter(object : ItemSelectionAdapter.ItemSelectionClickListener<GuideItem> {
                override fun onItemClick(
                    item: GuideItem,
                    position: Int,
                    checkIndicator: View?,
                    checkImage: View?,
                    titleView: TextView?
                ) {
                    // Toggles the model and then rebuilds selectedTag from every selected key,
                    // joined with commas, so loadItems can restore the same set later.
                    item.isSelected = !item.isSelected

                    NewGuideActivity.userData.selectedTag = getSelectedTitles().joinToString(",")
                    // The check indicator changes only when the press animation ends, after the
                    // model and tag string are already updated.
                    AnimUtils.pressThenCallback(
                        checkImage,
                        handler,
                        this@SeeYourselfFragment,
                        object : AnimUtils.EndCallback {
                            override fun onEnd() {
                                checkIndicator?.isSelected = item.isSelected
                            }
                        }
                    )
                    // Also stores each goal separately as a boolean under its own key.
                    AppPrefs.saveBoolean(requireContext(), item.key, item.isSelected)
                    updateNextButtonState()
                }
            }, handler)
        )
        adapter.items = items

        recyclerView?.layoutManager = LinearLayoutManager(requireContext(), androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter

        // After the pulse finishes, it advances the guide and vibrates, but only if the fragment
        // is still valid. getGuideActivity may return null, in which case nothing advances.
        nextButton?.setOnClickListener(object : ClickListener() {
            override fun onSingleClick(v: View) {
                AnimUtils.pulseFragmentThenCallback(nextButton, this@SeeYourselfFragment, object : AnimUtils.FinishCallback {
                    override fun onFinished() {
                        if (isInvalidState()) return
                        val activity = getGuideActivity()
                        activity?.advance()
                        VibrateHelper.vibrate(requireContext())
                    }
                })
            }
        })

        // Sets the initial button state from the selections restored in loadItems.
        updateNextButtonState()

        // Makes the title bold for two language codes, compared against the lowercased language of
        // the current locale.
        val lang = MultiLanguageUtil.getCurrentLocale().language.lowercase(Locale.ROOT)
        if (lang == StringDecoder.decode("Qms=","TkA45rPJ") || lang == StringDecoder.decode("RXU=","gTPjSgi9")) {
            titleView?.setTypeface(null, android.graphics.Typeface.BOLD)
        }
    }

    /**
     * Builds the items here so they exist before loadArguments assigns them to the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadItems()
    }

    fun loadItems() {
        // The items whose keys are among the saved tags start selected.
        val saveSelectTag = NewGuideActivity.userData.selectedTag.split(",")
        // Selection is restored by exact match on whole comma-separated entries, so a key counts
        // only as a complete entry.
        items = listOf(
            GuideItem(
                id = 1,
                key = goalKey1,
                imgRes = R.drawable.bg_check_icon_1,
                title = getString(R.string.see_yourself_1),
                isSelected = goalKey1 in saveSelectTag
            ),
            GuideItem(
                id = 2,
                key = goalKey2,
                imgRes = R.drawable.bg_check_icon_2,
                title = getString(R.string.see_yourself_2),
                isSelected = goalKey2 in saveSelectTag
            ),
            GuideItem(
                id = 3,
                key = goalKey3,
                imgRes = R.drawable.bg_check_icon_3,
                title = getString(R.string.see_yourself_3),
                isSelected = goalKey3 in saveSelectTag
            ),
            GuideItem(
                id = 4,
                key = goalKey4,
                imgRes = R.drawable.bg_check_icon_4,
                title = getString(R.string.see_yourself_4),
                isSelected = goalKey4 in saveSelectTag
            ),
            GuideItem(
                id = 5,
                key = goalKey5,
                imgRes = R.drawable.bg_check_icon_5,
                title = getString(R.string.see_yourself_5),
                isSelected = goalKey5 in saveSelectTag
            )
        )
    }

    /**
     * Drops pending posts on the field handler before the fragment is torn down.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
