/*
 * drawnAt lays out a MyStarShiningView at a given size and draws it into a Canvas subclass that
 * records where drawBitmap was called. The test then compares that position with values computed
 * from the two drawables' sizes.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The shining star is drawn at the upper right of the centred star, and kept inside a small view. */
@RunWith(RobolectricTestRunner::class)
class MyStarShiningViewTest {
    private fun drawnAt(width: Int, height: Int): Pair<Float, Float> {
        val view = MyStarShiningView(RuntimeEnvironment.getApplication(), null)
        view.layout(0, 0, width, height)
        // (-1, -1) remains when no bitmap is drawn. Only the last drawBitmap call is kept, so the
        // recorded spot is that of the final bitmap.
        var at = Pair(-1f, -1f)
        view.draw(object : Canvas() {
            override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) {
                at = Pair(left, top)
            }
        })
        return at
    }

    @Test
    fun shiningStarSitsAtTheStarsUpperRight() {
        val res = RuntimeEnvironment.getApplication().resources
        val star = BitmapFactory.decodeResource(res, R.drawable.vip_guide_star)
        val shine = BitmapFactory.decodeResource(res, R.drawable.theme_icon_star)
        // Right edge of the star, bottom of the shine on the star's top edge.
        val starTop = 60 / 2f - star.height / 2f
        // For a 100 × 60 view, x is 50 plus half the star's width and y is 30, minus half the
        // star's height, minus the shine's height.
        assertEquals(Pair(100 / 2f + star.width / 2f, starTop - shine.height), drawnAt(100, 60))
        // Too small a view: the shine is pulled back inside its right and top edges.
        val (x, y) = drawnAt(shine.width + 2, shine.height + 2)
        assertEquals(2f, x, 0.01f)
        assertEquals(0f, y, 0.01f)
    }
}
