package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.PlanCardItem
import pribemex.dailyyoga.go.weightloss.loseweight.views.ShadowConstraintLayout

class WorkoutListAdapter2 : RecyclerView.Adapter<WorkoutListAdapter2.ItemViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item: PlanCardItem, position: Int)
    }

    private var listener: OnItemClickListener? = null

    private val items = mutableListOf<PlanCardItem>()
    fun setItems(data: List<PlanCardItem>) {
        items.clear(); items.addAll(data)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_work_out_list, parent, false)
        return ItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item,position, listener)
    }

    override fun getItemCount(): Int = items.size

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val cardLayout: ShadowConstraintLayout by lazy { findCardLayout(view) }
        private val labelView: TextView by lazy { findLabelView(view) }

        private fun findCardLayout(view: View) =
            view.findViewById<ShadowConstraintLayout>(R.id.cardView)

        private fun findLabelView(view: View) =
            view.findViewById<TextView>(R.id.tvYoga)

        private fun getLevelLabel(context: Context, level: Int) =
            when (level) {
                0 -> context.getString(R.string.beginner)
                1 -> context.getString(R.string.intermediate)
                2 -> context.getString(R.string.advanced)
                3 -> context.getString(R.string.expert)
                else -> StringDecoder.decode("", "")
            }

        fun bind(item: PlanCardItem,position: Int,   listener: OnItemClickListener?) {
            val context = itemView.context
            val layoutParams = cardLayout.layoutParams as ViewGroup.MarginLayoutParams
            // Set left margin based on position
            if (position == 0) {
                layoutParams.leftMargin =
                    itemView.context.resources.getDimension(R.dimen._19sdp).toInt()
            } else {
                layoutParams.leftMargin =
                    itemView.context.resources.getDimension(R.dimen._34sdp).toInt()
            }
            labelView.text = getLevelLabel(context,item.level)
            // Set the selected state visuals
            if (item.isSelected) {
                cardLayout.setFillColor(
                    android.graphics.Color.parseColor(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                )
                labelView.setTextColor(context.getColor(R.color.white))
                // Bold font for the selected item
                labelView.typeface = ResourcesCompat.getFont(context, R.font.lato_bold)
            } else {
                cardLayout.setFillColor(
                    android.graphics.Color.parseColor(
                        StringDecoder.decode(
                            "",
                            ""
                        )
                    )
                )
                labelView.setTextColor(android.graphics.Color.parseColor(StringDecoder.decode("", "")))
                labelView.typeface = ResourcesCompat
                    .getFont(context,R.font.lato_medium)
            }
            // Handle click
            cardLayout.setOnClickListener {
                listener?.onItemClick(item, position)
            }
        }

    }
}
