/*
 * Binds GuideItem options to selectable rows with an icon, a capitalized title shrunk to fit, and
 * a border that marks the selected row. OptionAdapter picks a mirrored layout for right-to-left
 * languages. OptionViewHolder.bind sets the row's selected state from the item, then styles and
 * wires the row. Changing the selection is left to the OnItemSelectListener, which gets the item,
 * its position and the views it may restyle.
 */
package app.ui.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder
import core.AppContext
import app.language.MultiLanguageUtil
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.GuideItem
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TextSizeFitter
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.utils.capitalizeFirstLetter
import pribemex.dailyyoga.go.weightloss.loseweight.views.ShadowConstraintLayout

class OptionAdapter(
    private val listener: OnItemSelectListener<GuideItem>
) : BaseItemBinder<GuideItem, OptionAdapter.OptionViewHolder>() {
    override fun onBindViewHolder(viewHolder: OptionViewHolder, item: GuideItem) {
        viewHolder.bind(item, listener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OptionViewHolder {
        val view = inflater.inflate(getLayoutRes(), parent, false)
        return OptionViewHolder(view)
    }

    class OptionViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: GuideItem, listener: OnItemSelectListener<GuideItem>?) {
            with(view) {
                val icon = findViewById<ImageView>(R.id.iv_icon)
                val title = findViewById<TextView>(R.id.tv_option_title)
                val rootLayout = findViewById<ShadowConstraintLayout>(R.id.root_layout)
                // Sets the row's own selected state, which the branch below reads back to choose
                // the font and border.
                setSelected(item.isSelected)
                title.text = item.title.capitalizeFirstLetter()
                icon.setImageResource(item.imgRes)
                // Posted so the fitted size is computed after layout, when the view has its width.
                title.post { adjustTextSize(item, title) }
                if (this.isSelected) {
                    title.typeface = ResourcesCompat.getFont(context, R.font.font_medium)
                    rootLayout?.setHasBorder(true)
                } else {
                    title.typeface = ResourcesCompat.getFont(context, R.font.font_regular)
                    rootLayout?.setHasBorder(false)
                }
                // Vibrates before notifying the listener; the position is taken when the click
                // happens.
                setOnClickListener {
                    VibrateHelper.vibrate(context)
                    listener?.onItemSelected(item, adapterPosition, view, rootLayout, title)
                }
            }
        }

        // Shrinks the title so that it fits into its view
        private fun adjustTextSize(item: GuideItem, textView: TextView) {
            val size = TextSizeFitter.calcFittedTextSize(item.title, textView)
            // Only a positive result is applied, in pixels; otherwise the size from the layout
            // stays.
            if (size > 0) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }

    interface OnItemSelectListener<T> {
        fun onItemSelected(
            item: T, pos: Int, view: View, rootLayout: View?, title: TextView
        )
    }

    @LayoutRes
    private fun getLayoutRes(): Int {
        // The check runs each time a view holder is created, against the language of the app
        // context.
        return if (MultiLanguageUtil.isRightToLeft(AppContext.getContext())) {
            R.layout.item_layout_option_horizontal_rtl
        } else {
            R.layout.item_layout_option_horizontal
        }
    }

}
