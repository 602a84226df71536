/*
 * Builds a ViewPagerLineIndicator from an attribute set, binds it to a three-page ViewPager and
 * checks the drawn pixels at chosen points. Native graphics mode makes the bitmap hold real
 * pixels. The sizes are a 10 px dot, a 30 px active bar and a 4 px gap, so on page 0 the bar
 * covers 0..30 and the next dot 34..44. After moving to page 1, the passed dot covers 0..10 and
 * the bar 14..44. The current page is drawn red and the other pages blue.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import pribemex.dailyyoga.go.weightloss.loseweight.R

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewPagerLineIndicatorTest {
    private fun drawn(view: View): Bitmap {
        // Exact measure specs force a 100 × 10 size whatever the view would request, so the pixel
        // positions are fixed.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 100, 10)
        val bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    @Test
    fun readsItsAttributesAndFollowsThePager() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.vpli_selectedColor, "#FF0000FF")
            .addAttribute(R.attr.vpli_unselectedColor, "#FFFF0000")
            .addAttribute(R.attr.vpli_dotSize, "10px")
            .addAttribute(R.attr.vpli_activeWidth, "30px")
            .addAttribute(R.attr.vpli_gap, "4px")
            .addAttribute(R.attr.vpli_cornerRadius, "0px")
            .build()
        val indicator = ViewPagerLineIndicator(activity, attrs)
        val pager = ViewPager(activity)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 3
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                View(container.context).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        // The page count of 3 matches the adapter, and drawing starts on page 0.
        indicator.bindPager(pager, 3, 0)

        var bitmap = drawn(indicator)
        assertEquals(Color.RED, bitmap.getPixel(20, 5)) // current page: 0..30
        assertEquals(Color.BLUE, bitmap.getPixel(38, 5)) // next page: 34..44

        // Changing the pager's page is enough. The next draw shows the indicator following it
        // without any further call.
        pager.currentItem = 1
        bitmap = drawn(indicator)
        assertEquals(Color.BLUE, bitmap.getPixel(5, 5)) // passed page: 0..10
        assertEquals(Color.RED, bitmap.getPixel(30, 5)) // current page: 14..44
    }
}
