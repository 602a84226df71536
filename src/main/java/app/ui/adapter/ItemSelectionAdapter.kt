package app.ui.adapter

import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import binder.BaseItemBinder
import app.language.MultiLanguageUtil
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.GuideItem
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.ShadowConstraintLayout

class ItemSelectionAdapter(
    private val clickListener: ItemSelectionClickListener<GuideItem>?,
    private val handler: Handler
) :
    BaseItemBinder<GuideItem, ItemSelectionAdapter.ItemSelectionViewHolder>() {

    interface ItemSelectionClickListener<T> {
        fun onItemClick(
            data: T,
            position: Int,
            view: View?,
            frameLayout: View?,
            titleView: TextView?
        )
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemSelectionViewHolder {
        return ItemSelectionViewHolder(inflater.inflate(R.layout.item_animation, parent, false))
    }

    override fun onBindViewHolder(viewHolder: ItemSelectionViewHolder, item: GuideItem) {
        viewHolder.bind(item, clickListener, handler)
    }

    class ItemSelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val icon = itemView.findViewById<ImageView>(R.id.ic_icon)
        private val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        private val frameLayout: ShadowConstraintLayout?


        init {
            frameLayout = itemView.findViewById<ShadowConstraintLayout?>(R.id.bgContent)
        }

        fun bind(
            item: GuideItem,
            clickListener: ItemSelectionClickListener<GuideItem>?,
            handler: Handler
        ) {
            itemView.isSelected = item.isSelected
            icon.setImageResource(item.imgRes)
            titleView.setText(item.title)
            if (MultiLanguageUtil.isRightToLeft(itemView.context)) {
                titleView.gravity = Gravity.END
            } else {
                titleView.gravity = Gravity.START
            }
            if (itemView.isSelected) {
                val typeface = ResourcesCompat.getFont(itemView.context, R.font.contextual_bold)
                titleView?.typeface = typeface
                frameLayout?.setHasBorder(true)
            } else {
                val typeface = ResourcesCompat.getFont(itemView.context, R.font.contextual_regular)
                titleView?.typeface = typeface
                frameLayout?.setHasBorder(false)
            }
            itemView.setOnClickListener {
                clickListener?.onItemClick(
                    item,
                    adapterPosition,
                    itemView,
                    frameLayout,
                    titleView
                )
                if (itemView.isSelected) {
                    val typeface =
                        ResourcesCompat.getFont(itemView.context, R.font.contextual_regular)
                    titleView?.typeface = typeface
                    frameLayout?.setHasBorder(false)
                } else {
                    val typeface = ResourcesCompat.getFont(itemView.context, R.font.contextual_bold)
                    titleView?.typeface = typeface
                    frameLayout?.setHasBorder(true)
                }
                VibrateHelper.vibrate(itemView.context)
            }
        }
    }
}
