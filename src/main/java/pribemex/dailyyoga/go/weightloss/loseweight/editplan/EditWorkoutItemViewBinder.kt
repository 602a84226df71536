package pribemex.dailyyoga.go.weightloss.loseweight.editplan

import callback.ActionClickListener
import callback.ActionSelectListener
import drag.ItemDragListener
import exercise.ExerciseVo
import app.prefs.ThemeResources
import app.strings.StringDecoder
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionFrames
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import click.BaseClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActionVideoPlayer
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PageFactory
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils

class EditWorkoutItemViewBinder(
    var workoutVo: WorkoutVo,
    private var actionCallback: ActionClickListener<ActionListVo>?,
    private var longClickCallback: ActionSelectListener<ActionListVo>?,
    private var touchListener: ItemDragListener?,
) :
    BaseItemBinder<ActionListVo, EditWorkoutItemViewBinder.ViewHolder>(), LifecycleObserver {
    private val playerViews = ArrayList<ActionPlayView>()

    val replacedPositions: MutableList<Int?> = ArrayList()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        for (view in playerViews) {
            view.release()
        }
        playerViews.clear()
    }

    override fun bindItem(holder: ViewHolder, item: ActionListVo) {
        holder.bindAction(item, workoutVo, actionCallback, touchListener, longClickCallback,replacedPositions)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        for (view in playerViews) {
            view.pause()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_edit_play_action, parent, false)
        val holder = ViewHolder(view, this.workoutVo)
        playerViews.add(holder.getCurrentPlayer())
        return holder
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        for (view in playerViews) {
            view.resume()
        }
    }

    class ViewHolder(itemView: View, vo: WorkoutVo?) : RecyclerView.ViewHolder(itemView) {
        private val player: ActionPlayView = itemView.findViewById(R.id.player)
        private val titleView: TextView = itemView.findViewById(R.id.title)
        private val itemLayout: LinearLayout = itemView.findViewById(R.id.item_layout)
        private val replaceLayout: LinearLayout = itemView.findViewById(R.id.replace_layout)
        private val durationView: TextView = itemView.findViewById(R.id.duration)
        private val swipeLayout: LinearLayout = itemView.findViewById(R.id.swipe_layout)
        private val removeButton: ImageView = itemView.findViewById(R.id.remove_button)

        private var currentPlayer: ActionPlayView = player

        init {
            val context: Context = itemView.getContext()
            currentPlayer.setPlayer(PageFactory.createPage(context, vo?.workoutId))
        }

        fun getCurrentPlayer(): ActionPlayView {
            return currentPlayer
        }

        fun bindAction(
            action: ActionListVo,
            workoutVo: WorkoutVo,
            itemClickListener: ActionClickListener<ActionListVo>?,
            dragListener: ItemDragListener?,
            longClickListener: ActionSelectListener<ActionListVo>?,
            replacedPositions: List<Int?>
        ) {
            val exerciseVo =
                workoutVo.exerciseVoMap[action.actionId] as ExerciseVo?
            if (exerciseVo == null) {
                return
            }

            titleView.text = exerciseVo.name
            val time: String?
            if (StringDecoder.decode("", "") == action.unit) {
                time = WorkoutUtils.formatMinutesSeconds(action.time)
            } else {
                time = "x" + action.time
            }
            durationView.text = time

            if (currentPlayer.getPlayer() is ActionVideoPlayer) {
                val videoPlayer = currentPlayer.getPlayer() as ActionVideoPlayer?
                videoPlayer!!.showAction(action.actionId, R.drawable.ic_default_action)
            } else {
                currentPlayer.play(workoutVo.actionFramesMap[action.actionId] as ActionFrames?)
            }
            itemLayout.setOnClickListener { view: View? ->
                dispatchItemClick(
                    itemClickListener, action, this, view
                )
            }
            replaceLayout.setOnClickListener { view: View? ->
                dispatchReplaceClick(
                    itemClickListener, action, this, view
                )
            }
            swipeLayout.setOnTouchListener { view: View?, motionEvent: MotionEvent ->
                dispatchTouch(
                    dragListener, this, view, motionEvent
                )
            }
            removeButton.setOnClickListener(object : BaseClickListener() {
                override fun onClick(view: View) {
                    longClickListener?.onRemoveClick(action, adapterPosition)
                }
            })

            if(replacedPositions.contains(adapterPosition)){
                itemLayout.setBackgroundResource(ThemeResources.getReplacedBackground())
            }else{
                itemLayout.setBackgroundResource(R.drawable.bg_frame_7)
            }
        }

        companion object {
            private fun dispatchItemClick(
                listener: ActionClickListener<ActionListVo>?,
                vo: ActionListVo,
                holder: ViewHolder,
                view: View?
            ) {
                if (listener != null) {
                    listener.onItemClick(vo, holder.adapterPosition)
                }
            }

            private fun dispatchReplaceClick(
                listener: ActionClickListener<ActionListVo>?,
                vo: ActionListVo,
                holder: ViewHolder,
                view: View?
            ) {
                if (listener != null) {
                    listener.onReplaceClick(vo, holder.adapterPosition, view!!)
                }
            }

            private fun dispatchTouch(
                dragListener: ItemDragListener?,
                holder: ViewHolder,
                view: View?,
                event: MotionEvent
            ): Boolean {
                if (event.actionMasked == MotionEvent.ACTION_DOWN && dragListener != null) {
                    dragListener.onStartDrag(holder)
                }
                return false
            }
        }
    }
}
