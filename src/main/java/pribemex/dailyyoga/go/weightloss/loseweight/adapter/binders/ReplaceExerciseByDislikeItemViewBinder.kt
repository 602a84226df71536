/*
 * Binds the rows of a RecyclerView list of replacement exercises, each row showing an exercise
 * name, an optional level badge, a selection icon and an animated preview. createViewHolder builds
 * each row and records its player, so the lifecycle callbacks can pause, resume and release every
 * preview together. bindViewHolder passes the binder's current workout, cutoff position and click
 * listener into ViewHolder.bind, which looks up the exercise and its frames in the workout's maps.
 * The selected row is kept in a companion field shared by every binder instance, and constructing
 * a binder resets it to -1.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.adapter.binders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

import binder.BaseItemBinder
import listener.ItemClickListener

import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo

import app.strings.StringDecoder

import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PageFactory

class ReplaceExerciseByDislikeItemViewBinder(
    workoutVo: WorkoutVo,
    private var position: Int,
    private var clickListener: ItemClickListener<ActionListVo>?
) :
    BaseItemBinder<ActionListVo, ReplaceExerciseByDislikeItemViewBinder.ViewHolder>(), LifecycleObserver {

    private var workoutVo: WorkoutVo = workoutVo
    /**
     * Holds every player created by createViewHolder; it grows with each new row and is emptied
     * only by destroy.
     */
    private val players = ArrayList<ActionPlayView>()

    init {
        // This writes the shared companion field, so creating any binder clears the selection for
        // all of them.
        setSelectedPosition(-1)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        for (player in players) {
            // Each player is released before the list is cleared, after which pause and resume
            // reach none of the old rows.
            player.release()
        }
        players.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        for (player in players) {
            player.pause()
        }
    }

    override fun bindViewHolder(viewHolder: ViewHolder, action: ActionListVo) {
        viewHolder.bind(action, workoutVo, position, clickListener)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView =
            inflater.inflate(R.layout.item_action_replace_by_dislike, parent, false)
        val viewHolder = ViewHolder(itemView, workoutVo)
        viewHolder.getPlayer()?.let { players.add(it) }
        return viewHolder
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        for (player in players) {
            player.resume()
        }
    }

    /**
     * A new value only affects rows bound afterwards; rows already on screen keep their badge
     * state until they are rebound.
     */
    fun setPosition(pos : Int) {
        position = pos
    }
    fun setWorkoutVo(workout : WorkoutVo) {
        workoutVo = workout
    }


    class ViewHolder(itemView: View, vo: WorkoutVo?) : RecyclerView.ViewHolder(itemView) {
        private val playerView = itemView.findViewById<ActionPlayView>(R.id.action_play_view)
        private val nameView: TextView = itemView.findViewById(R.id.action_tv_name)
        private val iconView: ImageView = itemView.findViewById(R.id.action_iv_icon)
        private val levelView: TextView = itemView.findViewById(R.id.action_btn_level)
        private var player: ActionPlayView? = playerView

        init {
            // The preview page is built once per holder from the workout id given at creation, so
            // setWorkoutVo does not change it for existing holders.
            player?.setPlayer(PageFactory.createPage(itemView.context, vo?.workoutId))
        }

        fun getPlayer(): ActionPlayView? {
            return player
        }

        private fun onItemClick(
            clickListener: ItemClickListener<ActionListVo>?, vo: ActionListVo,
            viewHolder: ViewHolder, v: View
        ) {
            clickListener?.onItemClick(
                vo,
                viewHolder.adapterPosition
            )
        }

        fun bind(
            vo: ActionListVo,
            workout: WorkoutVo,
            position: Int,
            clickListener: ItemClickListener<ActionListVo>?
        ) {
            val actionFramesSet = workout.actionFramesMap
            // If the action has no exercise in the workout, binding stops here and the recycled
            // row keeps whatever it showed last.
            val exerciseVo = workout.exerciseVoMap[vo.actionId] ?: return
            val actionFrames = actionFramesSet[exerciseVo.id]

            nameView.text = exerciseVo.name
            // Only items placed before the given position show their level badge
            if (adapterPosition < position) {
                levelView.visibility = View.VISIBLE
                bindLevelButton(levelView, exerciseVo.levelId, exerciseVo.isLocked)
            } else levelView.visibility = View.GONE

            player?.play(actionFrames)
            // The row is compared against the shared selection; while that is -1, no row gets the
            // selected icon.
            if (adapterPosition != getSelectedPosition()) {
                iconView.setImageResource(R.drawable.icon_unselected)
            } else iconView.setImageResource(R.drawable.icon_selected)

            itemView.setOnClickListener { v: View ->
                onItemClick(
                    clickListener,
                    vo,
                    this,
                    v
                )
            }
        }
    }

    companion object Companion {

        private var selectedPosition = -1
        fun getSelectedPosition(): Int {
            return selectedPosition
        }

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }

        fun bindLevelButton(levelBtn : TextView, levelId: String, isLock: Boolean) {
            // A locked exercise hides the badge even though bind has just made it visible.
            if (isLock)
                levelBtn.visibility = View.GONE
            else {
                // A level id that matches none of the four branches leaves the background and text
                // from the row's previous binding.
                when (levelId) {
                    StringDecoder.decode("MQ==", "w9MyPj5a") -> {
                        levelBtn.setBackgroundResource(2131231112)
                        levelBtn.setText(2131952104)
                    }
                    StringDecoder.decode("Mg==", "7QAu76gM") -> {
                        levelBtn.setBackgroundResource(2131231109)
                        levelBtn.setText(2131951721)
                    }
                    StringDecoder.decode("Mw==", "qpJ1V5A9") -> {
                        levelBtn.setBackgroundResource(2131231111)
                        levelBtn.setText(2131952051)
                    }
                    StringDecoder.decode("NA==", "uJWGxQY6") -> {
                        levelBtn.setBackgroundResource(2131231110)
                        levelBtn.setText(2131951863)
                    }
                }
            }
        }
    }
}
