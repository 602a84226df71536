/*
 * Binds the exercise rows of a workout in a RecyclerView and ties their playback views to a
 * lifecycle. Every holder's play view is kept in activePlayers, so ON_PAUSE, ON_RESUME and
 * ON_DESTROY reach all created players. Destroy releases those players and forgets them. A full
 * bind needs both the exercise map and the workout's frame map; when either is missing, the row
 * shows a placeholder name and image instead. A payload of Int 1 refreshes only the badge, which
 * shows on rows whose adapter position is below visibleCount. The setters change the data used by
 * later binds but do not redraw rows that are already bound.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.adapter.binders

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder
import app.feedback2.ClickListener
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import app.prefs.DebugPrefs
import app.prefs.ProgressUtils
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import exercise.ExerciseVo
import listener.ItemClickListener
import locale.LocaleUtils
import anim.WorkoutResult
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.custom.WorkoutPlanner
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActionVideoPlayer
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags
import pribemex.dailyyoga.go.weightloss.loseweight.utils.NameFormat
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PageFactory
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils

class ActionItemBinder(private val context: Context, private val layoutId: Int, workoutVo: WorkoutVo, actionDataMap: Map<Int, ExerciseVo>?, visibleCount: Int, clickListener: ItemClickListener<ActionListVo>) : BaseItemBinder<ActionListVo, ActionItemBinder.ActionViewHolder>(), LifecycleObserver {
    /**
     * Grows by one entry per created holder, not per bind, so recycled rows are not added twice.
     * The list is emptied only in destroy.
     */
    private val activePlayers = ArrayList<ActionPlayView>()
    var workout: WorkoutVo = workoutVo
    var actionDataMap: Map<Int, ExerciseVo>? = actionDataMap
    var visibleCount: Int = visibleCount
    /**
     * Private with no setter, so the click listener stays fixed from construction.
     */
    private var clickListener: ItemClickListener<ActionListVo> = clickListener

    /** The intro screen's names for the three above. */
    fun setWorkoutVo(vo: WorkoutVo) {
        workout = vo
    }

    fun setExerciseMap(map: Map<Int, ExerciseVo>?) {
        actionDataMap = map
    }

    fun setProgressCount(count: Int) {
        visibleCount = count
    }

    /**
     * These three handlers run only if this binder has been added as an observer of a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        for (i in activePlayers.indices) {
            activePlayers[i].release()
        }
        // Clearing the list after release stops a later pause or resume from touching players that
        // were already released.
        activePlayers.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        for (i in activePlayers.indices) {
            activePlayers[i].pause()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        for (i in activePlayers.indices) {
            activePlayers[i].resume()
        }
    }

    override fun onViewHolderCreate(inflater: LayoutInflater, parent: ViewGroup): ActionViewHolder {
        val view = inflater.inflate(layoutId, parent, false)
        // The holder picks its player from the workout current at creation, so a later
        // setWorkoutVo does not change players in holders that already exist.
        val holder = ActionViewHolder(view, workout)
        if (holder.currentPlayView != null) {
            activePlayers.add(holder.currentPlayView)
        }
        return holder
    }

    override fun onViewHolderBind(holder: ActionViewHolder, item: ActionListVo) {
        holder.bind(item, workout, actionDataMap, visibleCount, clickListener)
    }

    override fun onViewHolderBind(holder: ActionViewHolder, item: ActionListVo, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onViewHolderBind(holder, item, payloads)
        } else if (payloads.get(0) is Int) {
            // Partial update: only the badge visibility is refreshed
            if ((payloads[0] as Int) == 1) {
                holder.updateBadgeVisibility(visibleCount)
            }
        }
    }

    class ActionViewHolder(itemView: View, vo: WorkoutVo) : RecyclerView.ViewHolder(itemView) {

        private val playerView: ActionPlayView
        private val badgeImage: ImageView
        private val nameText: TextView
        private val countText: TextView
        private val placeholderImage: AppCompatImageView
        val currentPlayView: ActionPlayView
        /**
         * The locale check is read once per holder when the holder is created, not on each bind.
         */
        private val flagEnabled: Boolean

        fun bind(item: ActionListVo, workout: WorkoutVo, actionMap: Map<Int, ExerciseVo>?, visibleCount: Int, listener: ItemClickListener<ActionListVo>?) {
            val view = itemView
            // For example, with visibleCount 3, rows at positions 0 to 2 show the badge and rows
            // from position 3 onward hide it.
            badgeImage.setVisibility(if (adapterPosition < visibleCount) View.VISIBLE else View.GONE)
            if (actionMap != null && workout.actionFramesMap != null) {
                countText.setVisibility(View.VISIBLE)
                placeholderImage.setVisibility(View.GONE)
                // An action id missing from the map gives a null exercise, which results in an
                // empty name.
                val exerciseVo = actionMap[item.actionId]
                if (flagEnabled) {
                    ProgressUtils.setTextOrEmpty(nameText, NameFormat.formatName(exerciseVo?.name ?: ""))
                } else {
                    nameText.setText(exerciseVo?.name ?: "")
                }
                // A time of 12 yields "x12". When the unit matches the decoded value, the title is
                // replaced by a minutes-and-seconds form instead.
                var title = "x" + item.time
                if (StringDecoder.decode("cw==", "9h5cZ8vk").equals(item.unit, ignoreCase = true)) {
                    title = WorkoutUtils.formatMinutesSeconds(item.time)
                }
                ProgressUtils.setTextOrEmpty(countText, title)
                // A name spread over several lines drops the 2dp top padding that a single-line
                // name gets.
                if (nameText.getLineCount() > 1) {
                    nameText.setPadding(0, 0, 0, 0)
                } else {
                    nameText.setPadding(0, ScreenUtils.dpToPx(view.context, 2f), 0, 0)
                }
                // A video player loads the action by id, with a default drawable as fallback. Any
                // other player is given the action's frames from the workout's map.
                if (currentPlayView.getPlayer() is ActionVideoPlayer) {
                    val player = currentPlayView.getPlayer() as ActionVideoPlayer
                    player.showAction(item.actionId, R.drawable.bk_action_photo_default)
                } else {
                    currentPlayView.play(workout.actionFramesMap.get(item.actionId))
                }
                // Debug-only: for a WorkoutResult workout, the count text gets the planner's tag
                // and the exercise id appended, and the id stays -1 when the exercise is unknown.
                if (DebugFlags.isDebug) {
                    var actionType = -1
                    if (workout is WorkoutResult) {
                        if (exerciseVo != null) {
                            actionType = exerciseVo.id
                        }
                        val customizeTag = WorkoutPlanner.describeActionTypes(if (exerciseVo != null) exerciseVo.id else -1)
                        if (!TextUtils.isEmpty(customizeTag)) {
                            countText.setText(title + "  " + customizeTag + " " + actionType)
                        }
                    }
                }
                if (DebugFlags.isDebug && DebugPrefs.getBoolean(view.context, StringDecoder.decode("Pkh4VylDGVU0UyBfL0Q=", "Hpm7vVxC"), false)) {
                    // The layout may lack this view, which is why the calls below use safe calls.
                    val tvActionId = view.findViewById<TextView>(R.id.tv_action_id)
                    tvActionId?.visibility = View.VISIBLE
                    tvActionId?.text = item.actionId.toString()
                }
                view.setOnClickListener(object : ClickListener() {
                    override fun onSingleClick(v: View) {
                        if (listener != null) {
                            // adapterPosition is read when the click happens, not when the row was
                            // bound.
                            listener.onItemClick(item, adapterPosition)
                        }
                    }
                })
            } else {
                // Placeholder rows show a string resource followed by the row's current adapter
                // position.
                nameText.setText(view.context.getString(2131953027) + " " + this.adapterPosition)
                countText.setVisibility(View.GONE)
                placeholderImage.setVisibility(View.VISIBLE)
                // This branch uses a plain OnClickListener, unlike the ClickListener subclass used
                // for loaded rows.
                view.setOnClickListener(View.OnClickListener { listener?.onItemClick(item, adapterPosition) })
            }
        }

        fun updateBadgeVisibility(visibleCount: Int) {
            badgeImage.setVisibility(if (adapterPosition < visibleCount) View.VISIBLE else View.GONE)
        }

        init {
            playerView = itemView.findViewById(R.id.action_play_view)
            badgeImage = itemView.findViewById(R.id.iv_rv)
            nameText = itemView.findViewById(R.id.tv_action_name)
            countText = itemView.findViewById(R.id.tv_action_count)
            placeholderImage = itemView.findViewById(R.id.iv_action_default)
            // currentPlayView and playerView refer to the same view; the public one is what the
            // binder registers in activePlayers.
            currentPlayView = playerView
            currentPlayView.setPlayer(PageFactory.createPage(itemView.context, vo.workoutId))
            flagEnabled = LocaleUtils.isFormatNameEnabled(itemView.context)
        }
    }
}
