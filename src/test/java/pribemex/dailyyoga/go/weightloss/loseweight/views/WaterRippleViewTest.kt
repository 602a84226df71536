/*
 * Draws a red ripple view with a 40-pixel stroke into a 100 by 100 bitmap and checks, by pixel
 * colour, which corner of the view it painted.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WaterRippleViewTest {
    @Test
    fun drawsTheRippleAtTheCornerItIsGiven() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ripple = WaterRippleView(activity, null)
        ripple.setColor(Color.RED)
        ripple.setStrokeWidth(40f)
        ripple.setCorner(3)
        // The exact 100-pixel specs and the matching layout give the view the bitmap's size before
        // draw, so pixel coordinates line up with it.
        ripple.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        ripple.layout(0, 0, 100, 100)
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        ripple.draw(Canvas(bitmap))
        assertEquals(Color.RED, bitmap.getPixel(90, 90)) // bottom-right
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(10, 90)) // bottom-left
    }
}
