/*
 * Binds String rows into one title-and-arrow layout. bind compares the string with a decoded
 * constant. On a match it shows resource string ts_198 and flips the arrow with rotationX 180.
 * Otherwise it shows ts_608 with the arrow unflipped, so the label comes from resources rather
 * than from the string itself.
 */
package app.ui.adapter

import pribemex.dailyyoga.go.weightloss.loseweight.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.feedback2.ClickListener
import app.strings.StringDecoder
import binder.BaseItemBinder
import listener.ItemClickListener

open class StringItemAdapter(private val clickListener: ItemClickListener<String>?) :
    BaseItemBinder<String, StringItemAdapter.StringViewHolder>() {

    class StringViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val arrowIcon: AppCompatImageView = itemView.findViewById(R.id.arrow_icon)
        private val titleText: TextView = itemView.findViewById(R.id.title)
        fun bind(data: String, clickListener: ItemClickListener<String>?) {
            // Both branches set rotationX, so a recycled row never keeps the flip from a previous
            // binding.
            if (data == StringDecoder.decode("UngJYSVkFmQ=", "eWaWjn4q")) {
                titleText.text = itemView.context.getString(R.string.ts_198)
                arrowIcon.rotationX = 180f
            } else {
                titleText.text = itemView.context.getString(R.string.ts_608)
                arrowIcon.rotationX = 0f
            }
            itemView.setOnClickListener(
                object : ClickListener() {
                    override fun onSingleClick(v: View) {
                        // This row always reports position 0
                        clickListener?.onItemClick(data, 0)
                    }
                },
            )
        }
    }

    override fun onBindViewHolder(viewHolder: StringViewHolder, data: String) {
        viewHolder.bind(data, clickListener)
    }

    /**
     * Unlike the other adapters, the layout here does not depend on the locale.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, root: ViewGroup): StringViewHolder {
        val view =
            inflater.inflate(
                R.layout.item_gender_list,
                root,
                false,
            )
        return StringViewHolder(view)
    }
}
