package app.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.ItemData
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.SelectableItemView

class ItemEvents(
    private val singleSelect: Boolean = false,
    private val allowDeselect: Boolean = false,
    private val columns: Int = -1,
    private val rows: Int = -1,
    private val spacing: Int = -1,
    private val marginStart: Int = -1,
    private val marginEnd: Int = -1,
    private var selectedIndex: Int = -1,
    private var pendingIndex: Int = -1
) : RecyclerView.Adapter<ItemEvents.CardViewHolder>() {

    private var listener: OnItemClickListener? = null
    private val items = mutableListOf<ItemData>()
    private var selectedPosition = 0

    class CardViewHolder(private val card: SelectableItemView) :
        RecyclerView.ViewHolder(card) {
        fun getCard() = card
    }

    fun setOnSelectListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val card = SelectableItemView(parent.context)
        return CardViewHolder(card)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val card = holder.getCard()

        card.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        if (singleSelect) card.bindWithDialog(items[position], selectedPosition == position)
        else card.bind(items[position])

        card.cardView?.setOnClickListener {
            VibrateHelper.vibrate(card.context)
            if (singleSelect) {
                selectedPosition = position
                if (selectedIndex != -1 && selectedIndex != position) {
                    if (allowDeselect) {
                        if (position == 0 && !items[position].isChecked()) {
                            if (itemCount > 1) {
                                for (i in 0 until itemCount) {
                                    items[i].setChecked(false)
                                    notifyItemChanged(i, false)
                                }
                            }
                        } else {
                            if (position != 0) {
                                items[0].setChecked(false)
                            }
                            if (selectedIndex != 0) notifyItemChanged(0, false)
                            notifyItemChanged(selectedIndex, false)
                        }
                    } else {
                        notifyItemChanged(selectedIndex, false)
                    }
                }
                selectedIndex = position
                items[position].setChecked(!items[position].isChecked())
                notifyItemChanged(position, true)
            } else {
                val idx = findCheckedIndex()
                if (idx != position) {
                    if (idx != -1) {
                        items[idx].setChecked(false)
                        notifyItemChanged(idx, false)
                    }
                    items[position].setChecked(true)
                    notifyItemChanged(position, true)
                } else {
                    items[position].setChecked(!items[position].isChecked())
                    notifyItemChanged(position, true)
                }
            }
            listener?.onSelect(position)
        }
    }

    override fun onBindViewHolder(
        holder: CardViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (payloads[0] is Boolean) {
                val state = payloads[0] as Boolean
                if (singleSelect) {
                    holder.getCard().setSelectedStateAnimated(
                        items[position].isChecked(),
                        selectedPosition == position,
                        state,
                        items[position].getTint()
                    )
                } else {
                    holder.getCard().setSelectedState(
                        items[position].isChecked(),
                        state,
                        items[position].getTint()
                    )
                }
            }
        }
    }

    override fun getItemCount() = items.size

    fun setItems(items: List<ItemData>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    private fun findCheckedIndex(): Int {
        for (i in items.indices) {
            if (items[i].isChecked()) return i
        }
        return -1
    }

    interface OnItemClickListener {
        fun onSelect(position: Int)
    }
}
