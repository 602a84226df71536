package pribemex.dailyyoga.go.weightloss.loseweight.views.ticket

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text that can change with a short fade-in of the new text, over [animationDuration] ms. */
class TickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var animationDuration: Long = 350L

    fun updateText(text: String, animate: Boolean) {
        setText(text)
        animate().cancel()
        if (animate) {
            alpha = 0f
            animate().alpha(1f).setDuration(animationDuration).start()
        } else {
            alpha = 1f
        }
    }
}
