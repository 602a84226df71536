/*
 * Stand-in for the confetti library's view (nl.dionsegijn:konfetti-xml, not served here): it keeps
 * the parties it is given and draws each one plainly, one small square per colour spread over the
 * party's start positions, with no particle motion. The model classes it reads stand beside it
 * under the names the app's code calls (ld, jd, kd).
 */
package nl.dionsegijn.konfetti.xml

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import jd.b_2

class KonfettiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val parties = ArrayList<b_2>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** Starts a party: it is shown from the next frame on. */
    fun b(party: b_2) {
        parties.add(party)
        invalidate()
    }

    fun getActiveParties(): List<b_2> = parties

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val density = resources.displayMetrics.density
        // Started parties are never removed here, so each is drawn on every frame; the library's
        // view removes a party once it is done.
        for (party in parties) {
            val count = party.colors.size
            party.colors.forEachIndexed { index, color ->
                val share = if (count > 1) index / (count - 1).toDouble() else 0.5
                val x = (party.position.minX + (party.position.maxX - party.position.minX) * share) * width
                val y = (party.position.minY + (party.position.maxY - party.position.minY) * share) * height
                val side = (party.size.firstOrNull()?.sizeInDp ?: 6) * density
                paint.color = color
                canvas.drawRect(x.toFloat(), y.toFloat(), x.toFloat() + side, y.toFloat() + side, paint)
            }
        }
    }
}
