package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import data.workout.ResourceUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.PlanCardItem

class WorkoutPagerAdapter2 : PagerAdapter() {

    private val items = mutableListOf<PlanCardItem>()

    fun setItems(data: List<PlanCardItem>) {
        items.clear(); items.addAll(data)
    }

    override fun getCount(): Int = items.size
    override fun isViewFromObject(v: View, o: Any) = v === o

    override fun instantiateItem(container: ViewGroup, pos: Int): Any {
        val item = items[pos]
        val v = LayoutInflater.from(container.context)
            .inflate(R.layout.workout_step1_view, container, false)
        val holder = WorkoutPageHolder(v)
        holder.bind(item)
        container.addView(v)
        return v
    }

    override fun destroyItem(container: ViewGroup, pos: Int, obj: Any) {
        container.removeView(obj as View)
    }

    class WorkoutPageHolder(private val itemView: View) {

        private val iconView: ImageView by lazy { findIconView(itemView) }
        private val subtitleView: TextView by lazy { findSubtitleView(itemView) }
        private val titleView: TextView by lazy { findTitleView(itemView) }
        private val badgeView: TextView by lazy { findBadgeView(itemView) }

        private fun findIconView(view: View) = view.findViewById<ImageView>(R.id.iv_bg)
        private fun findSubtitleView(view: View) = view.findViewById<TextView>(R.id.tvDes)
        private fun findTitleView(view: View) = view.findViewById<TextView>(R.id.tvTittle)
        private fun findBadgeView(view: View) = view.findViewById<TextView>(R.id.tvLavel)

        fun bind(item: PlanCardItem) {
            val context = itemView.context

            // Title, icon, and subtitle from utils
            titleView.text = ResourceUtils.getLevelTitle(context, item.level)
            iconView.setImageResource(ResourceUtils.getLevelImage(context, item.level))
            subtitleView.text = ResourceUtils.getLevelLabel(context, item.level)

            // Badge shown or hidden
            if (item.isShowNewTag) {
                badgeView.visibility = View.VISIBLE
            } else {
                badgeView.visibility = View.GONE
            }
        }
    }
}
