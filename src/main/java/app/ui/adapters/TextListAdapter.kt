package app.ui.adapters

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.language.MultiLanguageUtil
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R

class TextListAdapter(private var layoutRes: Int = R.layout.one_item) :
    RecyclerView.Adapter<TextListAdapter.TextViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, text: String)
    }

    private val items = mutableListOf<String>()
    private var listener: OnItemClickListener? = null

    class TextViewHolder(private val itemView: View) : RecyclerView.ViewHolder(itemView) {
        val view get() = itemView
    }

    fun dispatchItemClick(position: Int) {
        if (position >= 0 && position < items.size) {
            listener?.onItemClick(position, items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutRes, parent, false)
        return TextViewHolder(view)
    }

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val view = holder.view

        if (items.size <= 2) {
            when (position) {
                0 -> view.setPadding(0, 0, 0, ScreenUtils.dpToPx(view.context, 1f))
            }
            when (position) {
                items.size - 1 -> view.setPadding(0, ScreenUtils.dpToPx(view.context, 1f), 0, 0)
            }
        }

        view.findViewById<TextView>(R.id.item_title).run {
            text = items[position]

            if (!MultiLanguageUtil.currentLocale.language.equals(StringDecoder.decode("", ""), true)){
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    view.resources.getDimension(R.dimen.text_size12_sp)
                )
            }
        }
    }

    override fun getItemCount() = items.size

    fun setItems(list: List<String>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
