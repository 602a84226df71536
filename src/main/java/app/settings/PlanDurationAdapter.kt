package app.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.ThemeResources
import app.prefs.UnitConverter
import binder.BaseItemBinder

class PlanDurationAdapter(
    private val listener: PlanSelectionListener?
) : BaseItemBinder<PlanItem, PlanDurationAdapter.PlanViewHolder>() {

    override fun bindViewHolder(viewHolder: PlanViewHolder, model: PlanItem) {
        viewHolder.bind(model, listener)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): PlanViewHolder {
        val view = inflater.inflate(2131559128, parent, false)
        return PlanViewHolder(view)
    }

    /**
     * ViewHolder for individual item
     */
    class PlanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val valueView: TextView = view.findViewById(2131365048)
        private val firstOptionView: TextView = view.findViewById(2131365229)
        private val secondOptionView: TextView = view.findViewById(2131365231)

        fun bind(model: PlanItem, listener: PlanSelectionListener?) {
            valueView.text = formatValue(model)
            
            firstOptionView.setOnClickListener {
                if (model.unit == 1) return@setOnClickListener
                model.unit = 1
                valueView.text = formatValue(model)
                highlightFirstOption(itemView.context, secondOptionView, firstOptionView)
                listener?.onUnitSelected(model.unit)
            }
            
            secondOptionView.setOnClickListener {
                if (model.unit == 0) return@setOnClickListener
                model.unit = 0
                valueView.text = formatValue(model)
                highlightSecondOption(itemView.context, secondOptionView, firstOptionView)
                listener?.onUnitSelected(model.unit)
            }

             if (model.unit == 1) {
                 highlightFirstOption(itemView.context, secondOptionView, firstOptionView)
             } else {
                 highlightSecondOption(itemView.context, secondOptionView, firstOptionView)
             }
             
             valueView.text = formatValue(model)

            itemView.setOnClickListener {
                listener?.onItemClick()
            }
        }

        private fun highlightFirstOption(context: Context, secondOptionView: TextView, firstOptionView: TextView) {
            firstOptionView.setBackgroundResource(ThemeResources.selectedOptionBackground())
            firstOptionView.setTextColor(context.getResources().getColor(2131099701))
            secondOptionView.setBackgroundResource(2131231252)
            secondOptionView.setTextColor(context.getResources().getColor(2131099811))
        }

        private fun highlightSecondOption(context: Context, secondOptionView: TextView, firstOptionView: TextView) {
            secondOptionView.setBackgroundResource(ThemeResources.selectedOptionBackground())
            secondOptionView.setTextColor(context.getResources().getColor(2131099701))
            firstOptionView.setBackgroundResource(2131231252)
            firstOptionView.setTextColor(context.getResources().getColor(2131099811))
        }

        private fun formatValue(pItem: PlanItem): CharSequence {
            val metric = UnitConverter.toKilograms(pItem.amount, pItem.unit)
            return if (metric > 0) {
                UnitConverter.formatDecimal(1, metric) + "  " + getUnitLabel(pItem.unit)
            } else {
                itemView.context.getString(2131953583)
            }
        }

        private fun getUnitLabel(unit: Int): String {
            val resId = if (unit == 0) 2131953036 else 2131953035
            return itemView.context.getString(resId)
        }
    }
}
