/*
 * Keeps its own copy of the labels, filled by setData, and one selected index that starts at -1,
 * meaning none. setSelectedPosition is the only way the selection changes. It rebinds the old and
 * new rows so onBindViewHolder redraws their alpha, and then it tells the listener. Rows are plain
 * centred TextViews built in code, each as wide as the list.
 */
package selector

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical wheel of labels (days or months on the guide's "about you" chart): the selected
 * label stands out, and each new selection is reported with its position and text.
 */
class SelectorAdapter : RecyclerView.Adapter<SelectorAdapter.LabelHolder>() {

    fun interface OnItemSelectedListener {
        fun onItemSelected(position: Int, label: String)
    }

    class LabelHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    private val labels = ArrayList<String>()
    private var selected = -1
    private var listener: OnItemSelectedListener? = null

    fun setData(data: List<String>) {
        labels.clear()
        labels.addAll(data)
        // The selected index is left as it is, so rebound rows show the new labels with the old
        // highlight.
        notifyDataSetChanged()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    fun setSelectedPosition(position: Int) {
        // Out-of-range or unchanged positions return before any rebind or listener call; before
        // setData, every position is out of range.
        if (position !in labels.indices || position == selected) return
        val old = selected
        selected = position
        // Example: with 2 selected, choosing 5 rebinds row 2 at 0.4 alpha and row 5 at full alpha,
        // then the listener gets (5, labels[5]). From -1, only the new row is rebound.
        if (old >= 0) notifyItemChanged(old)
        notifyItemChanged(position)
        listener?.onItemSelected(position, labels[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelHolder {
        val label = TextView(parent.context)
        label.gravity = Gravity.CENTER
        label.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return LabelHolder(label)
    }

    override fun onBindViewHolder(holder: LabelHolder, position: Int) {
        holder.label.text = labels[position]
        holder.label.alpha = if (position == selected) 1f else 0.4f
    }

    override fun getItemCount(): Int = labels.size
}
