package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.PagerAdapter
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.WelcomeVo
import pribemex.dailyyoga.go.weightloss.loseweight.utils.capitalizeFirstLetter

class InfinitePagerAdapter(
    private val context: Context,
    private val items: List<WelcomeVo>
) : PagerAdapter() {

    companion object

    private val realCount: Int get() = items.size
    override fun getCount(): Int = realCount * 500 // repeats the items so the pager appears endless
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val realPosition = position % realCount
        val item = items[realPosition]

        val view = LayoutInflater.from(context)
            .inflate(R.layout.explore_crowsal_sheet, container, false)

        val tvDescription = view.findViewById<AppCompatTextView>(R.id.tvDescription)
        val tvTitle = view.findViewById<AppCompatTextView>(R.id.tvTitle)
        val imgCard = view.findViewById<ImageView>(R.id.imgCard)
        tvTitle.text = item.title
        imgCard.setImageResource(item.cover)
        tvDescription.text = item.des.capitalizeFirstLetter()

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
