/*
 * Shows a paged carousel of cards built from a mixed list of items. Each page inflates the same
 * card layout and hands it to a row holder chosen by the item's runtime type. MeditationData uses
 * MeditationIconAdapter's holder, WorkoutLog uses CoverItemAdapter's holder, and any other item is
 * cast to WorkoutData. A tap on a card sends its item back through CardCallback. The card view
 * itself is the page key: instantiateItem adds it to the container and destroyItem removes it.
 */
package adapter

import listener.ItemClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import anim.WorkoutLog
import app.ui.adapter.CoverItemAdapter
import app.ui.adapter.MeditationIconAdapter
import app.ui.adapter.WorkoutIconAdapter
import com.google.gson.avo.module.WorkoutData
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.vo.MeditationData

class CardPagerAdapter(
    private val context: Context,
    private val listener: CardCallback?
) : PagerAdapter() {

    interface CardCallback {
        fun onItemSelected(newItem: Any)
    }

    private val items = mutableListOf<Any>()
    /**
     * Gap in pixels to the right of each card, read once from resources when the adapter is built.
     */
    private val pageMargin =
        context.resources.getDimension(R.dimen.dp_49).toInt()

    /**
     * Null or empty input is ignored, so the cards already shown stay; otherwise the whole list is
     * replaced and the pager is told to rebuild.
     */
    fun setItems(newItems: List<Any>?) {
        if (!newItems.isNullOrEmpty()) {
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        }
    }

    override fun getCount() = items.size

    /**
     * instantiateItem returns the view itself as the key, so an identity check is enough to match
     * them.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {
        val item = items[position]
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(
            R.layout.item_carousel_recommend_card,
            null
        )

        val cardContainerRoot =
            root.findViewById<View>(R.id.cardContainerRoot)
        val lp = cardContainerRoot.layoutParams
            as ViewGroup.MarginLayoutParams

        // A lone card gets a right margin of zero. With two or more items, every card keeps
        // pageMargin on its right; with 3 items, for example, all three carry it, including the
        // last.
        if (items.size == 1) {
            lp.rightMargin = 0
        } else {
            lp.rightMargin = pageMargin
        }

        // The item's type picks the holder. The else branch casts, so an item that is none of
        // MeditationData, WorkoutLog or WorkoutData throws ClassCastException here.
        val cardRoot = when (item) {
            is MeditationData -> {
                val holder = MeditationIconAdapter.MeditationIconViewHolder(root)
                holder.bind(item,object: ItemClickListener<MeditationData> {
                    override fun onItemClick(itemData: MeditationData, pos: Int) {
                        listener?.onItemSelected(itemData)
                    }

                    override fun onItemViewClick(
                        itemData: MeditationData,
                        pos: Int,
                        view: View
                    ) {

                    }
                })

                holder.itemView
            }
            is WorkoutLog -> {
                val holder = CoverItemAdapter.CoverItemHolder(root)
                holder.bind(item,object : ItemClickListener<WorkoutLog> {
                    override fun onItemClick(itemData: WorkoutLog, pos: Int) {
                        listener?.onItemSelected(itemData)
                    }

                    override fun onItemViewClick(
                        itemData: WorkoutLog,
                        pos: Int,
                        view: View
                    ) {

                    }
                })
                holder.itemView
            }
            else -> {
                val holder = WorkoutIconAdapter.WorkoutIconViewHolder(root)
                holder.bind(item as WorkoutData,object : ItemClickListener<WorkoutData> {
                    override fun onItemClick(itemData: WorkoutData, pos: Int) {
                        listener?.onItemSelected(itemData)
                    }

                    override fun onItemViewClick(
                        itemData: WorkoutData,
                        pos: Int,
                        view: View
                    ) {

                    }
                })
                holder.itemView
            }
        }

        // The same view is attached and returned, so the pager's key and the displayed card are
        // one object.
        container.addView(cardRoot)
        return cardRoot
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        obj: Any
    ) {
        // obj is the key returned by instantiateItem, which is always the card view.
        container.removeView(obj as View)
    }
}
