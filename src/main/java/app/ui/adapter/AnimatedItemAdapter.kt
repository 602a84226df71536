package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import binder.BaseItemBinder
import app.calendar.SelectableItem
import listener.ItemClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.R

import com.airbnb.lottie.LottieAnimationView

class AnimatedItemAdapter(private val clickListener: ItemClickListener<SelectableItem>?) :
    BaseItemBinder<SelectableItem, AnimatedItemAdapter.AnimatedItemViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): AnimatedItemViewHolder {
        return AnimatedItemViewHolder(inflater.inflate(R.layout.item_carousel, parent, false))
    }

    override fun onBindViewHolder(holder: AnimatedItemViewHolder, item: SelectableItem) {
        holder.bind(item, clickListener)
    }

    class AnimatedItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val icon = itemView.findViewById<AppCompatImageView>(R.id.moduleIcon)
        private val animationView = itemView.findViewById<LottieAnimationView>(R.id.module)
        private val labelView = itemView.findViewById<AppCompatTextView>(R.id.moduleText)

        fun bind(data: SelectableItem, clickListener: ItemClickListener<SelectableItem>?) {
            if (data.isPlaying) {
                icon.isVisible = false
                animationView.run {
                    isVisible = true
                    enableMergePathsForKitKatAndAbove(true)
                    // Load animation from asset folder
                    setAnimation("${data.getAnimationName()}.json")
                    playAnimation()
                }
            } else {
                icon.isVisible = true
                animationView.cancelAnimation()
                animationView.isVisible = false
            }
            icon.setImageResource(data.getImageRes())
            labelView.text = data.getLabel()
            itemView.setOnClickListener {
                data.isPlaying = !data.isPlaying
                clickListener?.onItemClick(data, adapterPosition)
            }
        }
    }
}
