/*
 * Binds ExerciseTip items to single-text rows in a MultiType list, inflating item_exercise_tip and
 * keeping its text view in the holder.
 */
package workout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import exercise.ExerciseTip
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** One tip row under an exercise's detail header. */
class ExerciseTipBinder : ItemViewBinder<ExerciseTip, ExerciseTipBinder.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.exercise_tip_text)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder =
        Holder(inflater.inflate(R.layout.item_exercise_tip, parent, false))

    override fun onBindViewHolder(holder: Holder, item: ExerciseTip) {
        // Rows are reused, so the text is set on every bind and replaces any earlier tip.
        holder.textView.text = item.text
    }
}
