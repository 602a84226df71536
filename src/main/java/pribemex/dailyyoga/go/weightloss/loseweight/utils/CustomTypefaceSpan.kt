package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String?, private val typeface: Typeface) : TypefaceSpan(family) {

    private fun applyTypeface(paint: Paint, tf: Typeface) {
        val old = paint.typeface
        val sty = old?.style ?: 0
        val needBold = sty and tf.style.inv()
        if (needBold and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (needBold and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }
        paint.typeface = tf
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }
}
