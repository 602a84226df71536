/*
 * Shows a ViewPager of two fixed plan cards inside a list item and opens the plan screen for the
 * tapped card. bindViews finds the anchor and pager, and setupViews waits until the anchor has a
 * size before setupPager runs. setupPager sizes the pager from the screen width, builds the two
 * items, sets the adapter and adds a page listener that logs events for each selected page. Card
 * taps go through openPlan, which logs a click and starts PlanActivityNew with the item id as an
 * extra. refresh repeats the whole setup.
 */
package app.cards

import adapter.ProgressCardPagerAdapter as PlanBannerAdapter
import adapter.TopSeriesItem as PlanItem
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.PlanActivityNew
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils

class PlanBannerHolder(itemView: View) : BaseViewHolder2(itemView) {

    /**
     * Both lateinit fields are set in bindViews, so setupViews and refresh throw if they run
     * before it.
     */
    private lateinit var pager: ViewPager
    private lateinit var anchorView: View

    private var pageMargin = 0
    private var pageWidth = 0
    private var pageHeight = 0

    // 固定比例
    private val aspectRatio = 1.6294118f

    override fun bindViews() {
        // Falls back to itemView when the layout has no anchor view.
        anchorView = itemView.findViewById<View>(R.id.anchor) ?: itemView
        pager = itemView.findViewById(R.id.viewPager)
    }

    override fun setupViews() {
        // If the anchor is not measured yet, setup is posted to run after layout. The sizes below
        // come from the screen width, not from the anchor.
        if (anchorView.width <= 0 || anchorView.height <= 0) {
            anchorView.post { setupPager() }
        } else {
            setupPager()
        }
    }

    private fun setupPager() {
        val context = anchorView.context

        pageMargin = context.resources
            .getDimension(R.dimen.dp_6).toInt()

        // The page is 85% of the screen width, and the height follows the fixed ratio: 1080 px
        // gives a width of 918 and a height of 918 / 1.6294118 ≈ 563.
        pageWidth = (
                WorkoutUtils.getScreenWidth(context) * 0.85f
                ).toInt()
        pageHeight = (pageWidth / aspectRatio).toInt()

        val layoutParams = RelativeLayout.LayoutParams(
            pageWidth,
            pageHeight
        ).apply {
            setMargins(pageMargin, 0, pageMargin, 0)
        }

        pager.layoutParams = layoutParams

        pager.setOffscreenPageLimit(2)
        // The pager has pageMargin on each side, and pages are separated by half of it, e.g. 12 px
        // margins give a 6 px gap.
        pager.pageMargin = pageMargin / 2

        try {
            // Clearing first keeps repeated setups through refresh from stacking page listeners.
            pager.clearOnPageChangeListeners()
        } catch (_: Exception) {
        }

        // The ids 4 and 5 are what openPlan branches on. Both adapter callbacks go to openPlan.
        val data = listOf(
            PlanItem(
                4,
                context.getString(R.string.text_reunion_plan),
                context.getString(R.string.text_custom_workout_plan),
                context.getString(
                    R.string.txt_level,
                    StringDecoder.decode("RTE=", "oG6Ijrgt")
                ),
                R.drawable.ic_plan_carddd
            ),
            PlanItem(
                5,
                context.getString(R.string.txt_day_burst_plan),
                context.getString(R.string.text_explosive_full_body),
                context.getString(
                    R.string.txt_level,
                    StringDecoder.decode("Nw==", "yMIrsgif")
                ),
                R.drawable.ic_plan_card
            )
        )

        pager.setAdapter(
            PlanBannerAdapter(
                data,
                ::onPlanCardClick,
                ::onAltPlanCardClick
            )
        )

        pager.addOnPageChangeListener(PageChangeListener(context))
    }

    private fun onPlanCardClick(item: PlanItem) {
        openPlan(item.id)
    }

    private fun onAltPlanCardClick(item: PlanItem) {
        openPlan(item.id)
    }

    /**
     * A type other than 4 or 5 skips click logging but still opens the activity.
     */
    private fun openPlan(type: Int) {
        when (type) {
            4 -> WorkoutTracker.logPlanClick(context, 2277)
            5 -> WorkoutTracker.logPlanClick(context, 2276)
        }

        val intent = Intent(context, PlanActivityNew::class.java)
        intent.putExtra(
            StringDecoder.decode("UngNcipfBG8Ba191dA==", "srTJDS1p"),
            type
        )
        context.startActivity(intent)

        // The slide-in transition is applied only when the holder's context is an Activity.
        if (context is Activity) {
            context.overridePendingTransition(
                R.anim.slide_in_bottom,
                R.anim.none
            )
        }
    }

    class PageChangeListener(
        private val context: Context
    ) : ViewPager.SimpleOnPageChangeListener() {

        /**
         * Position 0 picks one event value and id, and every other position, here only position 1,
         * picks the other. The same id goes to both show and select logging.
         */
        override fun onPageSelected(position: Int) {
            val value = StringDecoder.decode(
                if (position == 0) "G2ECY19p" else "R28KdCVhB2Fs",
                if (position == 0) "Rxok7TmM" else "s1rD5srU"
            )

            AnalyzeUtils.logEventWithValue(
                context,
                StringDecoder.decode("FGE_ZEpoWnc=", "lNlfL3dX"),
                value
            )

            val eventId = if (position == 0) 2277L else 2276L
            WorkoutTracker.logPlanShow(context, eventId)
            WorkoutTracker.logPlanSelect(context, eventId)
        }
    }

    /**
     * Recomputes the size, replaces the adapter and registers a fresh page listener.
     */
    fun refresh() {
        setupViews()
    }

    /**
     * Returns 0 if reading the pager throws, for example when pager has not been initialized yet.
     */
    fun getCurrentPage(): Int =
        try {
            pager.currentItem
        } catch (_: Exception) {
            0
        }
}
