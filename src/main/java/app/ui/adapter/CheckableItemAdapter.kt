package app.ui.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import binder.BaseItemBinder
import app.language.MultiLanguageUtil
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.GuideItem
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.ShadowConstraintLayout

class CheckableItemAdapter(private val clickListener: CheckableItemClickListener<GuideItem>) :
    BaseItemBinder<GuideItem, CheckableItemAdapter.CheckableItemViewHolder>() {

    interface CheckableItemClickListener<T> {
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
    ): CheckableItemViewHolder {
        return CheckableItemViewHolder(
            inflater.inflate(
                R.layout.item_animation_checkbox,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: CheckableItemViewHolder, item: GuideItem) {
        viewHolder.bind(item, clickListener)
    }

    class CheckableItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: GuideItem, clickListener: CheckableItemClickListener<GuideItem>?) {
            val icon = itemView.findViewById<ImageView>(R.id.ic_icon)
            val titleView = itemView.findViewById<TextView>(R.id.tv_title)
            val checkBox = itemView.findViewById<CheckBox>(R.id.checkBox)
            val frameLayout = itemView.findViewById<ShadowConstraintLayout?>(R.id.bgContent)
            val textView = itemView.findViewById<TextView>(R.id.text_)

            val textDes = item.textTitle
            if (textDes != null && textDes.isEmpty()) {
                textView.visibility = View.GONE
            } else {
                textView.text = item.textTitle
                textView.visibility = View.VISIBLE
            }
            itemView.isSelected = item.isSelected
            checkBox.isChecked = item.isSelected
            icon.setImageResource(item.imgRes)
            icon.isSelected = item.isSelected
            titleView.setText(item.title)
            if (MultiLanguageUtil.isRightToLeft(itemView.context)) {
                titleView.gravity = Gravity.END
            } else {
                titleView.gravity = Gravity.START
            }

            if (itemView.isSelected) {
                frameLayout?.setHasBorder(true)
            } else {
                frameLayout?.setHasBorder(false)
            }

            itemView.setOnClickListener {
                VibrateHelper.vibrate(itemView.context)
                clickListener?.onItemClick(
                    item,
                    adapterPosition,
                    itemView,
                    frameLayout,
                    titleView
                )
            }
        }
    }
}
