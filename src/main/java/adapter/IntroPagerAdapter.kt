/*
 * Supplies the pages of a ViewPager from a list of GuidePlanChooseData, inflating one view per
 * page only when the pager asks for it. instantiateItem picks a right-to-left or left-to-right
 * layout, fills the cover, user icon, user count, title and description from the item at that
 * position, adds the view to the container and returns that same view as the page key.
 * isViewFromObject matches pages by that identity, and destroyItem removes the view again.
 */
package adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.language.MultiLanguageUtil
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import core.AppContext
import locale.LocaleUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.data.GuidePlanChooseData
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase
import java.util.Locale

class IntroPagerAdapter(
    private val context: Context,
    private val items: List<GuidePlanChooseData>
) :
    PagerAdapter() {
    /**
     * The page count follows the list size, so an empty list gives a pager with no pages.
     */
    override fun getCount(): Int = items.size
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself as its key, so a plain equality check is
        // enough to pair them.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The layout direction is read from the context returned by AppContext, not from the
        // context passed to this adapter.
        val layoutResId =
            if (LocaleUtils.isRtl(AppContext.getContext())) R.layout.item_intro_page2_ar else R.layout.item_intro_page2
        // attachToRoot is false because the view is added by hand just before it is returned.
        val view = LayoutInflater.from(context).inflate(layoutResId, container, false)
        val recMark: TextView = view.findViewById(R.id.rec_mark)
        val tvGuidePlanChooseDes: TextView = view.findViewById(R.id.tv_guide_plan_choose_des)
        val rootPlanChoose: ImageView = view.findViewById(R.id.root_plan_choose)
        val ivUser: ImageView = view.findViewById(R.id.iv_user)
        val tvUserNum: TextView = view.findViewById(R.id.tv_user_num)
        val tvGuidePlanChooseTitle: TextView = view.findViewById(R.id.tv_guide_plan_choose_title)

        // Only the first page shows the mark, and its elevation lifts it so it draws above the
        // page content.
        if (position == 0) {
            recMark.visibility = View.VISIBLE
            recMark.elevation =
                context.resources.getDimensionPixelSize(R.dimen.new_user_common_elevation).toFloat()
        } else {
            recMark.visibility = View.GONE
        }
        val currentItem = items[position]

        // The description shrinks to textSizeS1 only when the current language matches the code
        // that StringDecoder returns and the screen is small. getDimension yields pixels, so
        // COMPLEX_UNIT_PX keeps the size from being scaled a second time.
        if (MultiLanguageUtil.currentLocale.language.lowercase(Locale.ROOT) == StringDecoder.decode("RXU=", "1DSbzOJf") &&
            ScreenUtils.isSmallScreen(context)
        ) {
            val size = context.resources.getDimension(R.dimen.textSizeS1)
            tvGuidePlanChooseDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
        val itemWidth = context.resources.getDimension(R.dimen.new_user_guide6_item_width)

        rootPlanChoose.setImageResource(currentItem.cover)
        ivUser.setImageResource(currentItem.IconUserOne)
        tvUserNum.text = currentItem.TvUserNum
        tvGuidePlanChooseTitle.text =
            currentItem.TvGuidePlanChooseTitle.toTitleCase()
        tvGuidePlanChooseDes.text = currentItem.TvGuidePlanChooseDes

        // The page must be in the container before it is returned, and destroyItem later removes
        // this same view.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
