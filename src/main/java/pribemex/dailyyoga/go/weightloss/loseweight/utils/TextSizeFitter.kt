package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.widget.TextView
import kotlin.math.max
import kotlin.math.min

class TextSizeFitter {

    companion object {

        fun calcFittedTextSize(str: String, textView: TextView, maxLines: Int = 2): Float {
            val paint = textView.paint
            var fittedTextSize = textView.textSize

            val textViewW = textView.width

            val totalLen: Float = max(paint.measureText(str), 0f)

            val firstWord = str.split(" ").first().let {
                if (it.length < 3 && str.split(" ").size > 1) {
                    // Se a primeira palavra for muito curta, junta com a segunda
                    it + " " + str.split(" ")[1]
                } else it
            }

            val firstLen: Float = max(paint.measureText(firstWord), 0f)

            if (totalLen > textViewW * maxLines) {
                var scale = textViewW * maxLines / totalLen

                if (firstLen > textViewW) {
                    scale = min(scale, textViewW / firstLen)
                }
                fittedTextSize *= scale
            } else if (firstLen > textViewW) {
                fittedTextSize *= textViewW / firstLen
            }

            return fittedTextSize
        }
    }
}
