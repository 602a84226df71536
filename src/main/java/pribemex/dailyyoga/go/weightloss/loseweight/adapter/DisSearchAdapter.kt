/*
 * Builds the tappable tag chips of a search screen and decides what a tap on each one does.
 * getConfigGroupList supplies fixed groups of single-workout and workout-list items, and
 * addFlowItemView turns each ConfigItem into a rounded, labelled chip. A tap logs the item's tag,
 * then either starts the workout or opens a result screen for the list, and after that hides the
 * soft keyboard. getWorkoutListDataMap narrows the loader's full map of lists to the ids those
 * groups use, and stores the result in the inherited mWorkoutListDataMap field.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import com.cylalor.explore.ui.DisSearchActivity
import com.google.gson.avo.module.DisSearchConfigAdapter
import com.google.gson.avo.module.WorkoutData
import com.google.gson.avo.module.WorkoutListData
import app.strings.StringDecoder
import app.explore.ExploreAnalytics
import app.explore.FontHolder
import exploredata.ConfigGroup
import exploredata.ConfigItem
import app.explore.ExploreDataLoader
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.DisSearchResultActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.WorkoutCatalog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils

class DisSearchAdapter(activity: DisSearchActivity?) : DisSearchConfigAdapter(activity) {
    override fun addFlowItemView(context: Context?, parent: ViewGroup?, flowItem: ConfigItem?): View {
        val container = LinearLayout(context)
        container.setBackgroundResource(R.drawable.search_container_bk)
        container.gravity = Gravity.CENTER
        container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // context must be non-null here because of the !!. The minimum height keeps a short
        // one-line chip from shrinking below this dimension.
        container.minimumHeight = context!!.resources.getDimension(R.dimen.qb_px_30).toInt()

        val nameTextView = TextView(context)
        nameTextView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        nameTextView.gravity = Gravity.CENTER
        // Long names wrap to at most two lines inside the chip.
        nameTextView.maxLines = 2
        nameTextView.setBackgroundResource(R.drawable.search_item_bk)
        nameTextView.setTextColor(context.resources.getColor(R.color.main_green_text))
        // The size is set in pixels because getDimension already returns pixels, so using SP units
        // here would scale the size a second time.
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.qb_px_17))

        // flowItem must be non-null, or the !! throws before the chip is built.
        if (flowItem!!.isBold()) {
            nameTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        } else {
            nameTextView.setTypeface(FontHolder.getInstance().typeface)
        }

        nameTextView.setPadding(context.resources.getDimension(R.dimen.qb_px_12).toInt(), 0, context.resources.getDimension(R.dimen.qb_px_12).toInt(), 0)
        // An item that is neither a workout nor a workout list gets a chip with no text.
        if (flowItem.isWorkout()) {
            nameTextView.text = WorkoutCatalog.getWorkoutName(flowItem.workout)
        } else if (flowItem.isWorkoutList()) {
            nameTextView.text = flowItem.workoutList.name
        }
        container.addView(nameTextView)

        container.setOnClickListener(View.OnClickListener { v: View ->
            if (flowItem == null) {
                return@OnClickListener
            }
            // The tag is logged before navigating, so a tap is still logged even when the click
            // handlers return early because mActivity is null.
            ExploreAnalytics.logSearchClickTag(context, flowItem.tag)
            if (flowItem.isWorkout()) {
                clickWorkout(v.context, flowItem.workout)
            } else if (flowItem.isWorkoutList()) {
                clickWorkoutList(v.context, flowItem.workoutList)
            }
        })
        return container
    }

    override fun clickWorkout(context: Context, workoutData: WorkoutData) {
        // Copying the field into a local lets the null check smart-cast it, which a mutable
        // inherited property would not allow.
        val activity = mActivity
        if (activity == null) {
            return
        }
        // The keyboard is hidden only after the workout launch call has returned.
        WorkoutUtils.startSingleWorkout(activity, workoutData, 2, StringDecoder.decode("KWUuciRoFWc=", "7kZOGeFT"))
        hideKeyboard(mActivity)
    }

    override fun clickWorkoutList(context: Context, workoutListData: WorkoutListData) {
        val activity = mActivity
        if (activity == null) {
            return
        }
        DisSearchResultActivity.start(activity, workoutListData)
        hideKeyboard(mActivity)
    }

    /**
     * Builds a new list on each call, with one group of single workouts followed by four groups of
     * workout lists, each titled by a string resource. The list ids used here must match the ids
     * filtered in getWorkoutListDataMap, or those chips have no list data behind them.
     */
    override fun getConfigGroupList(context: Context): ArrayList<ConfigGroup> {
        val baseConfigGroupList = ArrayList<ConfigGroup>()
        baseConfigGroupList.add(
            ConfigGroup(
                R.string.dis_search_tag_all_workout_category, arrayOf(
                    ConfigItem.ofWorkout(55L), ConfigItem.ofWorkout(42L), ConfigItem.ofWorkout(26L),
                    ConfigItem.ofWorkout(45L), ConfigItem.ofWorkout(135L), ConfigItem.ofWorkout(132L)
                )
            )
        )
        baseConfigGroupList.add(
            ConfigGroup(
                R.string.my_workout_list_bodypart_any, arrayOf(
                    ConfigItem.ofWorkoutList(380L), ConfigItem.ofWorkoutList(381L), ConfigItem.ofWorkoutList(382L),
                    ConfigItem.ofWorkoutList(383L), ConfigItem.ofWorkoutList(384L)
                )
            )
        )
        baseConfigGroupList.add(
            ConfigGroup(
                R.string.my_workout_list_equipment_any,
                arrayOf(ConfigItem.ofWorkoutList(385L), ConfigItem.ofWorkoutList(386L), ConfigItem.ofWorkoutList(387L))
            )
        )
        baseConfigGroupList.add(
            ConfigGroup(
                R.string.my_workout_list_difficulty_any,
                arrayOf(ConfigItem.ofWorkoutList(388L), ConfigItem.ofWorkoutList(389L), ConfigItem.ofWorkoutList(390L), ConfigItem.ofWorkoutList(391L))
            )
        )
        baseConfigGroupList.add(
            ConfigGroup(
                R.string.my_workout_list_goal_any, arrayOf(
                    ConfigItem.ofWorkoutList(392L), ConfigItem.ofWorkoutList(393L), ConfigItem.ofWorkoutList(394L),
                    ConfigItem.ofWorkoutList(395L), ConfigItem.ofWorkoutList(396L)
                )
            )
        )
        return baseConfigGroupList
    }

    override fun getWorkoutListDataMap(
        context: Context?,
        categoryParentMap: Map<Long, WorkoutListData>?
    ): MutableMap<Long, WorkoutListData> {
        // These 17 ids, 380 to 396, are the same ones referenced by the groups in
        // getConfigGroupList, and the two places must be kept in step.
        val ids = listOf(
            380L, 381L, 382L, 383L, 384L, 385L, 386L, 387L,
            388L, 389L, 390L, 391L, 392L, 393L, 394L, 395L, 396L
        )
        val all: Map<Long, WorkoutListData> = ExploreDataLoader.getInstance().getWorkoutListDataMap(context, mWorkoutDataMap, categoryParentMap)
        // The LinkedHashMap keeps the loader's iteration order, not the order of ids. An id the
        // loader does not return is simply absent from the result.
        val bzThemes: MutableMap<Long, WorkoutListData> = LinkedHashMap()
        for (entry in all.entries) {
            val cataId = entry.key
            if (ids.contains(cataId)) {
                bzThemes[cataId] = entry.value
            }
        }

        // The filtered map is stored in the inherited field as well as returned, so the field and
        // the return value are the same map.
        mWorkoutListDataMap = bzThemes
        return bzThemes
    }

    companion object {
        fun hideKeyboard(activity: Activity) {
            // The system service name is decoded at runtime, and the result is cast to
            // InputMethodManager.
            val imm = activity.getSystemService(StringDecoder.decode("Xm4JdT9fHmUHaF9k", "ANnaL2w4")) as InputMethodManager
            // Uses the decor view's window token so the keyboard closes for the whole window,
            // whichever view has focus.
            imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
        }
    }
}
