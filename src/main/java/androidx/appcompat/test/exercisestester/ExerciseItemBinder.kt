/*
 * Renders each ExerciseVo row as an "id-name" title plus an ActionPlayView playing that exercise's
 * frames from the given workout. Row taps are forwarded to the click listener. Each player created
 * in onCreateViewHolder is kept in players, so the lifecycle callbacks pause, resume or release
 * them all together when the observed lifecycle changes. destroy also empties the list.
 */
package androidx.appcompat.test.exercisestester

import pribemex.dailyyoga.go.weightloss.loseweight.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.WorkoutVo
import exercise.ExerciseVo
import com.drakeet.multitype.ItemViewBinder
import workout.ExerciseClickListener
import workout.WorkoutCache

class ExerciseItemBinder(private val workoutVo: WorkoutVo, private val clickListener: ExerciseClickListener<ExerciseVo>?) : ItemViewBinder<ExerciseVo, ExerciseItemBinder.ExerciseViewHolder>(),
    LifecycleObserver {

    class ExerciseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.titleTextView)
        /**
         * Null when the inflated row has no actionPlayView. Only the holder assigns it.
         */
        var player: ActionPlayView? = itemView.findViewById(R.id.actionPlayView)
            private set

        init {
            // The player is attached once per holder and reused across every rebind.
            player?.setPlayer(WorkoutCache.getPlayerSource()?.player())
        }

        fun bind(item: ExerciseVo, workoutVo: WorkoutVo, clickListener: ExerciseClickListener<ExerciseVo>?) {
            // An exercise with id 5 named "Plank" shows as "5-Plank".
            titleView.text = "${item.id}-${item.name}"
            // The listener is reset on each bind, so a recycled row reports its current item.
            itemView.setOnClickListener { onItemClicked(clickListener, item, it) }
            val frames = workoutVo.actionFramesMap?.get(item.id)
            if (frames != null) {
                player?.play(frames)
                player?.visibility = View.VISIBLE
            } else {
                // INVISIBLE hides the player but keeps its space, so rows with and without frames
                // stay aligned.
                player?.visibility = View.INVISIBLE
            }
        }

        private companion object {
            @JvmStatic
            fun onItemClicked(clickListener: ExerciseClickListener<ExerciseVo>?, item: ExerciseVo, view: View) {
                // With a null listener, taps are ignored.
                clickListener?.onExerciseClick(item)
            }
        }
    }

    /**
     * Holds one player per created holder rather than per item, until destroy releases them.
     */
    private val players = ArrayList<ActionPlayView>()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ExerciseViewHolder {
        val view = inflater.inflate(R.layout.item_exercise, parent, false)
        // Collected at creation rather than on bind, so each player is added once even though
        // holders are rebound many times.
        return ExerciseViewHolder(view).also {
            it.player?.let { player ->
                players.add(player)
            }
        }
    }

    override fun onBindViewHolder(holder: ExerciseViewHolder, item: ExerciseVo) {
        holder.bind(item, workoutVo, clickListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        players.forEach { it.pause() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        players.forEach { it.resume() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        players.forEach { it.release() }
        // Clearing after release stops a later resume from touching released players.
        players.clear()
    }
}
