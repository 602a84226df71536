package pribemex.dailyyoga.go.weightloss.loseweight.editplan

import exercise.ExerciseVo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

import binder.BaseItemBinder
import listener.ItemClickListener

import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionFrames
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo

import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActionVideoPlayer
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PageFactory

/**
 * Resume, pause and destroy run only if this binder is added as an observer of a lifecycle.
 */
class ReplaceExerciseItemViewBinder : BaseItemBinder<ActionListVo, ReplaceExerciseItemViewBinder.ActionItemViewHolder>, LifecycleObserver {
    private var workoutVo: WorkoutVo
    private var workoutId: Long = -1
    private var clickListener: ItemClickListener<ActionListVo>?
    private val playViews = ArrayList<ActionPlayView?>()


    constructor(workoutVo: WorkoutVo,workoutId: Long, clickListener: ItemClickListener<ActionListVo>?) {
        this.workoutId = workoutId
        this.workoutVo = workoutVo
        this.clickListener = clickListener
    }


    override fun onBindViewHolder(
        holder: ActionItemViewHolder,
        item: ActionListVo
    ) {
        holder.bind(item, workoutVo, clickListener)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ActionItemViewHolder {

        val holder = ActionItemViewHolder(
            inflater.inflate(
                R.layout.item_day7_action_replace_layout,
                parent,
                false
            ), workoutVo,workoutId
        )
        // Every created holder's play view is kept, so lifecycle events reach offscreen and
        // recycled rows too. The list only grows until destroy.
        holder.getPlayView()?.let {
            playViews.add(it)
        }
        return holder
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        for (playView in playViews) {
            playView!!.resume()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        for (playView in playViews) {
            playView!!.pause()
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        for (playView in playViews) {
            playView!!.release()
        }
        // Clearing after the loop stops the binder from holding views past the owner's
        // destruction.
        playViews.clear()
    }


    class ActionItemViewHolder(
        itemView: View,
        workoutVo: WorkoutVo?,
        workoutId: Long
    ) : RecyclerView.ViewHolder(itemView) {


        private val playView: ActionPlayView? =
            itemView.findViewById<ActionPlayView>(R.id.action_play_view)
        private val nameView: TextView? =
            itemView.findViewById<TextView>(R.id.name_tv)

        /**
         * The layout must contain action_play_view; otherwise constructing the holder throws.
         */
        private var currentPlayView: ActionPlayView = playView!!

        init {
            val workout_Id: Long?
            // Workout 723 uses the given id; otherwise the id comes from the workout
            if (workoutId == 723L){
                workout_Id = workoutId
            }else{
                workout_Id = workoutVo?.workoutId
            }

            // The player is created once per holder and reused across every bind of that holder.
            currentPlayView.setPlayer( PageFactory.createPage(itemView.context, workout_Id))

        }

        fun bind(
            actionListVo: ActionListVo,
            workoutVo: WorkoutVo,
            clickListener: ItemClickListener<ActionListVo>?
        ) {

            val actionFramesMap = workoutVo.getActionFramesMap()
            // When the action has no exercise entry, the method returns before setting the name or
            // the click listener, so a recycled row keeps the previous item's text and listener.
            val exerciseVo = workoutVo.getExerciseVoMap().get(actionListVo.actionId) as ExerciseVo?
            if (exerciseVo == null) {
                return
            }
            val actionFrames: ActionFrames? = actionFramesMap.get(exerciseVo.id)
            nameView!!.text = exerciseVo.name

            // The player type, fixed per holder in init, picks the loading path: a video player
            // loads by action id, while any other player gets the frames looked up by exercise id,
            // which may be null.
            if (currentPlayView.getPlayer() is ActionVideoPlayer) {
                (currentPlayView.getPlayer() as ActionVideoPlayer).showAction(
                    actionListVo.actionId,
                    R.mipmap.loader_img
                )

            } else {
                currentPlayView.play(actionFrames)
            }
            // The listener is reassigned on every bind, so a recycled row always reports the item
            // it currently shows.
            itemView.setOnClickListener { v->
                dispatchClick(clickListener, actionListVo, this, v)
            }

        }


        companion object {
            private fun dispatchClick(
                clickListener: ItemClickListener<ActionListVo>?,
                vo: ActionListVo,
                holder: ActionItemViewHolder,
                v: View
            ) {
                if (clickListener != null) {
                    // The position is read when the click happens, not at bind time, so it follows
                    // later moves in the adapter.
                    clickListener.onItemClick(vo, holder.adapterPosition)
                }
            }
        }

        fun getPlayView(): ActionPlayView {
            return currentPlayView
        }


    }




}
