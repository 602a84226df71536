/*
 * A ViewPager.PageTransformer that scales each page by its distance from the centred slot.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.min

/**
 * Shrinks the side pages of a ViewPager that shows its neighbours (padding given as [pagePadding]):
 * the centred page has full height, a page one step away has [minScale].
 */
class ScaleTransformer(private val pagePadding: Int, private val minScale: Float) : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val pager = page.parent as? View
        val clientWidth = (pager?.width ?: 0) - 2 * pagePadding
        // With padding, the centred page sits at position pagePadding/clientWidth rather than 0.
        // For example, a 1080 px pager with 100 px padding gives clientWidth 880 and an offset of
        // about 0.114. Before layout the width is 0, so the offset stays 0.
        val offset = if (clientWidth > 0) pagePadding.toFloat() / clientWidth else 0f
        val distance = min(abs(position - offset), 1f)
        // The scale falls linearly from 1 at distance 0 to minScale at distance 1 or more;
        // minScale 0.8 at distance 0.5 gives 0.9.
        val scale = minScale + (1f - minScale) * (1f - distance)
        page.scaleY = scale
        page.scaleX = scale
    }
}
