/*
 * Binds PlanCard items into item_generating_plan_card rows and loads each card's picture from its
 * imageUrl through ImageLoader. CardAnimator returns an AnimatorSet without starting it, so the
 * caller decides when the pulse plays.
 */
package binder

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import images.ImageLoader
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.PlanCard

/** A plan card of the generating screen's carousels: the workout picture in a card. */
class CardBinder(private val context: Context) : ItemViewBinder<PlanCard, CardBinder.CardHolder>() {

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The view is looked up once, when the holder is created, so later binds reuse it instead
         * of searching the view tree.
         */
        val image: ImageView = view.findViewById(R.id.plan_card_image)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CardHolder =
        CardHolder(inflater.inflate(R.layout.item_generating_plan_card, parent, false))

    /**
     * The picture is loaded on every bind because holders are recycled. The context used is the
     * binder's own, not the row's.
     */
    override fun onBindViewHolder(holder: CardHolder, item: PlanCard) {
        ImageLoader.load(context, item.imageUrl).into(holder.image)
    }

    /** The pick of a card while the plan is made: it grows a little and settles back. */
    object CardAnimator {
        /**
         * Both axes run from 1 to 1.1 and back to 1 together. The card is a tenth larger halfway
         * through the 600 ms and ends at its normal size.
         */
        fun animate(view: View): Animator = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 1f)
            )
            duration = 600L
        }
    }
}
