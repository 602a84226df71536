/*
 * Lists feedback reasons in a RecyclerView and lets the user toggle each one by tapping its row.
 * The selection is stored in the ReasonType objects themselves, and setReasons copies the list but
 * not its items, so a toggle is visible to any other holder of those items. After each toggle
 * changeReasonSelectListener is called so the page can react.
 */
package app.feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import feedback.FeedbackLayouts
import feedback.FeedbackViewIds

class ReasonAdapter constructor(private val singleSelect: Boolean,
                                private var data: ArrayList<ReasonType>,
                                private val changeReasonSelectListener: () -> Unit) :
    RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder>() {

    /**
     * Each row has two overlapping texts with the same content; selection shows one and hides the
     * other instead of restyling a single view.
     */
    inner class ReasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val selectText: TextView = view.findViewById(FeedbackViewIds.select_tv)
        val unselectText: TextView = view.findViewById(FeedbackViewIds.unselect_tv)
    }

    fun setReasons(data: ArrayList<ReasonType>) {
        // Later additions or removals in the caller's list do not reach the adapter until
        // setReasons is called again.
        this.data = ArrayList(data)
        notifyDataSetChanged()
    }

    fun getReasons(): ArrayList<ReasonType> {
        // Returns the live list, so the selected flags reflect every toggle made so far.
        return data
    }

    fun getReasonItems(): ArrayList<ReasonType> {
        return data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        val layoutId = if (singleSelect) FeedbackLayouts.item_reason_single else FeedbackLayouts.item_reason
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ReasonViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        val reason = data[position]
        holder.selectText.text = reason.content
        holder.unselectText.text = reason.content
        updateSelectionState(holder, reason.selected)

        // toggle the reason and notify the page
        holder.itemView.setOnClickListener {
            // Flipping the flag on the item keeps the choice when the row is recycled and rebound,
            // because onBindViewHolder reads it back.
            reason.selected = !reason.selected
            updateSelectionState(holder, reason.selected)
            changeReasonSelectListener()
        }
    }

    private fun updateSelectionState(holder: ReasonViewHolder, selected: Boolean) {
        if (selected) {
            holder.selectText.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the hidden text's space, so the row does not resize
            // on toggle.
            holder.unselectText.visibility = View.INVISIBLE
        } else {
            holder.selectText.visibility = View.INVISIBLE
            holder.unselectText.visibility = View.VISIBLE
        }
    }

    override fun getItemCount() = data.size
}
