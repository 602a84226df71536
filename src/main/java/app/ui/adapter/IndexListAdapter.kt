/*
 * Binds integer items into rows inflated from index_list_item_layout, and tapping a row reports
 * its integer to an optional listener. Each bind replaces the row's click handler, so a recycled
 * row reports its newest value.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.feedback2.ClickListener
import binder.BaseItemBinder
import listener.ItemClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.R

class IndexListAdapter(
    private val listener: ItemClickListener<Int>?
) : BaseItemBinder<Int, IndexListAdapter.IndexViewHolder>() {

    override fun onBindViewHolder(viewHolder: IndexViewHolder, data: Int) {
        viewHolder.bindClick(data, listener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): IndexViewHolder {
        val view = inflater.inflate(R.layout.index_list_item_layout, parent, false)
        return IndexViewHolder(view)
    }

    class IndexViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindClick(position: Int, listener: ItemClickListener<Int>?) {
            itemView.setOnClickListener(object : ClickListener() {
                override fun onClick(v: View) {
                    // The bound integer is sent as the item and the second argument is fixed at 0;
                    // with a null listener the tap does nothing.
                    listener?.onItemClick(position, 0)
                }
            })
        }
    }
}
