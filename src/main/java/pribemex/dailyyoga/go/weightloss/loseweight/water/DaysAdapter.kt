package pribemex.dailyyoga.go.weightloss.loseweight.water

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import units.flOzToMlTable
import units.mlToFlOzTable
import app.water.WaterCapacity
import app.water.WaterPlanPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.R

/**
 * Adapter showing six capacity cells; positions without a record show the add button.
 */
class DaysAdapter(
    private val context: Context,
    private val listener: DayActionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dataList: MutableList<WaterCapacity> = ArrayList()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    fun setItems(dataList: MutableList<WaterCapacity>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.adapter_cellentry_list, parent, false)
        return DayViewHolder(view)
    }

    override fun getItemCount(): Int = 6


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is DayViewHolder) return

        if (position >= dataList.size || position >= itemCount) {
            holder.iconView.visibility = View.GONE
            holder.labelView.visibility = View.GONE
            holder.actionView.visibility = View.VISIBLE
            holder.itemView.setOnClickListener { _ ->
                listener?.onFooterSelected()
            }
            return
        }

        holder.iconView.visibility = View.VISIBLE
        holder.labelView.visibility = View.VISIBLE
        holder.actionView.visibility = View.GONE

        val model = dataList[position] ?: return

        // Set the icon for this record
        val iconResId = WaterHistoryRepository.getInstance(context).getCapacityIconRes(model)
        holder.iconView.setImageResource(iconResId)

        var displayValue = model.capacityVolume
        val userUnitPref = WaterPlanPrefs.capacityUnit
        val recordUnit = model.capacityUnit

        // Convert units if preferences don't match record storage
        if (userUnitPref != recordUnit) {
            displayValue = if (recordUnit == 0) {
                displayValue.mlToFlOzTable()
            } else {
                displayValue.flOzToMlTable()
            }
        }

        // Format the value with unit
        val formattedText = WaterHistoryRepository.getInstance(context)
            .formatCapacityText(context, displayValue.toString())
        holder.labelView.text = formattedText

        // Apply visual styling based on the record's state
        try {
            if (model.state == 1) {
                holder.itemView.setBackgroundResource(R.drawable.item_cell_box_enabled)
                holder.iconView.setAlpha(1.0f)
                holder.labelView.setAlpha(1.0f)
                holder.labelView.setTypeface(Typeface.create(context.getString(R.string.f76s_bold), Typeface.BOLD))
            } else {
                holder.itemView.setBackgroundResource(R.drawable.item_cell_box_disabled)
                holder.iconView.setAlpha(0.5f)
                holder.labelView.setAlpha(0.5f)
                holder.labelView.setTypeface(Typeface.create(context.getString(R.string.f29s__bold), Typeface.NORMAL))
            }
        } catch (ignored: Exception) {}

        if (position == itemCount - 1) {
            if (model.isCapacityTypeDefault) {
                holder.iconView.visibility = View.GONE
                holder.labelView.visibility = View.GONE
                holder.actionView.visibility = View.VISIBLE
                holder.itemView.setOnClickListener { _ ->
                    listener?.onItemSelected(model)
                }
            } else {
                holder.itemView.setOnClickListener { _ ->
                    if (model.state == 1) {
                        listener?.onItemSelected(model)
                    } else {
                        listener?.onItemUnselected(model)
                    }
                }
            }
        } else {
            holder.itemView.setOnClickListener { _ ->
                listener?.onItemUnselected(model)
            }
        }
    }

    class DayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: AppCompatImageView = itemView.findViewById(R.id.item_image)
        val actionView: AppCompatImageView = itemView.findViewById(R.id.iv_add_record)
        val labelView: AppCompatTextView = itemView.findViewById(R.id.item_value)
    }

    interface DayActionListener {
        fun onFooterSelected()
        fun onItemSelected(data: WaterCapacity)
        fun onItemUnselected(data: WaterCapacity)
    }
}
