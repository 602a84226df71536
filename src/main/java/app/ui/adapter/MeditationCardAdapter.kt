/*
 * Binds meditation entries into fixed-width cards from a caller-chosen layout, showing cover,
 * title, duration and, for paid entries, a badge with a gradient label. The adapter passes its
 * width and listener to the holder on each bind. The holder finds its views once and rewrites them
 * on every bind. Tapping the card reports the entry and its position.
 */
package app.ui.adapter

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.meditation.MeditationImages
import app.paymonth.BillingHelper
import app.strings.StringDecoder
import binder.BaseItemBinder
import listener.ItemClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.views.GlideCoverView
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

class MeditationCardAdapter(
    private val layoutRes: Int,
    private val width: Int,
    private val listener: ItemClickListener<MeditationData>
) : BaseItemBinder<MeditationData, MeditationCardAdapter.MeditationViewHolder>() {

    override fun onBindViewHolder(holder: MeditationViewHolder, data: MeditationData) {
        holder.bindCard(width, data, listener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MeditationViewHolder {
        val view = inflater.inflate(layoutRes, parent, false)
        return MeditationViewHolder(view)
    }

    class MeditationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Decoded once per holder and compared with each entry's isFree value to decide whether
         * the badge shows.
         */
        private val freeValue = StringDecoder.decode("MQ==", "5AAghsHo")
        private val cardView: CardView = view.findViewById(R.id.card_view)
        private val coverView: GlideCoverView = view.findViewById(R.id.iv_cover)
        private val proFrame: FrameLayout = view.findViewById(R.id.pro_frame)
        private val titleView: TextView = view.findViewById(R.id.tv_title)
        private val durationView: TextView = view.findViewById(R.id.tv_time)
        private val gradientText: TextView = view.findViewById(R.id.pro_gradient_text)

        fun bindCard(width: Int, data: MeditationData, listener: ItemClickListener<MeditationData>) {
            // The cast needs the card's parent to be a ConstraintLayout; any other parent throws
            // ClassCastException here. Width is rewritten on each bind from the adapter's
            // constructor value.
            val params = cardView.layoutParams as ConstraintLayout.LayoutParams
            params.width = width
            cardView.layoutParams = params
            cardView.radius = itemView.context.resources.getDimension(R.dimen.dp_16)
            coverView.setImage(MeditationImages.getCoverUrl(data))
            durationView.text = MeditationImages.formatDurationInfo(data)
            titleView.text = data.title
            // Paid items show the badge with a gradient label unless the user has the paid state
            if (data.isFree != freeValue && !BillingHelper.hasRemoveAds(itemView.context)) {
                val colors = intArrayOf(
                    Color.parseColor(StringDecoder.decode("VEZ0RQ80Mg==", "RvDYLVlG")),
                    Color.parseColor(StringDecoder.decode("FEVLRH5GOA==", "m8g7aGb9"))
                )
                // The gradient spans the label's measured text width. With stops 0.5 and 1.0, the
                // first colour fills the left half and blends into the second by the end, so on a
                // 120-pixel label the blend runs from pixel 60 to 120.
                gradientText.paint.shader = LinearGradient(
                    0.0f, 0.0f, gradientText.paint.measureText(gradientText.text.toString()), 0.0f,
                    colors, floatArrayOf(0.5f, 1.0f), Shader.TileMode.CLAMP
                )
                // On free or paid-state cards the badge is GONE (below), so it takes no space.
                proFrame.visibility = View.VISIBLE
            } else {
                proFrame.visibility = View.GONE
            }
            cardView.setOnClickListener {
                // Read at tap time, so it reflects later moves and is RecyclerView.NO_POSITION if
                // the item was removed.
                listener.onItemClick(data, adapterPosition)
            }
        }
    }
}
