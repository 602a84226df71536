/*
 * Shows plain strings in a list, one layout_text row each, with every string passed through
 * toTitleCase before display. onCreate inflates the row and onBind hands the string to the
 * holder's bind. No click handling is attached to these rows.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase

class TextItemAdapter : BaseItemBinder<String, TextItemAdapter.TextItemHolder>() {
    class TextItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val textView: TextView = view.findViewById(R.id.txt)

        fun bind(item: String) {
            textView.text = item.toTitleCase()
        }
    }

    override fun onCreate(inflater: LayoutInflater, parent: ViewGroup): TextItemHolder {
        val view: View = inflater.inflate(R.layout.layout_text, parent, false)
        return TextItemHolder(view)
    }

    override fun onBind(holder: TextItemHolder, item: String) {
        holder.bind(item)
    }
}
