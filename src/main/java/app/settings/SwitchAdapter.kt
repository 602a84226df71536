package app.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder
import pribemex.dailyyoga.go.weightloss.loseweight.R

class SwitchAdapter(private val listener: SwitchCallback?) : BaseItemBinder<SwitchItem, SwitchAdapter.ViewHolder>() {

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(layoutInflater.inflate(R.layout.item_switch, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: SwitchItem) {
        viewHolder.bind(item, listener)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val switchView: SwitchCompat = view.findViewById(R.id.voice_broadcast_btn)

        fun bind(item: SwitchItem, listener: SwitchCallback?) {
            switchView.isChecked = item.isChecked
            itemView.setOnClickListener { notifyChecked(listener, this, it) }
        }

        private fun notifyChecked(listener: SwitchCallback?, holder: ViewHolder, view: View) {
            listener?.onCheckedChanged(holder.switchView.isChecked)
        }
    }
}
