/*
 * Binds an ExerciseVo to a header row in a MultiType list. The binder inflates
 * item_exercise_header, and each holder looks up the name and intro views once.
 */
package workout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import exercise.ExerciseVo
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The first row of an exercise's detail list: its name and how it is done. */
class ExerciseHeaderBinder : ItemViewBinder<ExerciseVo, ExerciseHeaderBinder.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are found once per holder, so each bind only sets text on them.
         */
        val nameView: TextView = itemView.findViewById(R.id.exercise_header_name)
        val introView: TextView = itemView.findViewById(R.id.exercise_header_intro)
    }

    /**
     * The row is inflated with attachToRoot set to false because RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.item_exercise_header, parent, false))

    /**
     * Both texts are set on every bind because rows are reused and would otherwise show an earlier
     * exercise.
     */
    override fun onBindViewHolder(holder: Holder, item: ExerciseVo) {
        holder.nameView.text = item.name
        holder.introView.text = item.introduce
    }
}
