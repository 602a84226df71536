/*
 * Binds TextItem entries to rows inflated from item_layout_text_1. Each row's label shows the
 * item's text, and row clicks go to the one listener given at construction.
 */
package app.settings

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder
import pribemex.dailyyoga.go.weightloss.loseweight.R

class TextItemAdapter(private val clickLiestener: View.OnClickListener?) :
    BaseItemBinder<TextItem, TextItemAdapter.TextViewHolder>() {

    class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val label: TextView = view.findViewById(R.id.tv_label)

        private fun performItemClick(
            clickListener: View.OnClickListener?,
            viewHolder: TextViewHolder,
            v: View
        ) {
            // Passes the row's root view rather than v, and a null listener makes the click do
            // nothing.
            clickListener?.onClick(viewHolder.itemView)
        }

        fun bind(item: TextItem, clickListener: View.OnClickListener?) {
            itemView.setOnClickListener {
                performItemClick(clickListener, this, it)
            }

            // Hide the label when the text is blank
            if (TextUtils.isEmpty(item.text.trim().toString())) {
                label.visibility = View.GONE
            } else {
                // The untrimmed text is shown, so " a " keeps its spaces.
                label.text = item.text
                // Needed because a recycled holder may have been hidden while bound to a blank
                // item.
                label.visibility = View.VISIBLE
            }

        }

    }


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): TextViewHolder {
        val view = inflater.inflate(R.layout.item_layout_text_1, parent, false)
        return TextViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: TextViewHolder,
        model: TextItem
    ) {
        holder.bind(model, clickLiestener)
    }

}
