/*
 * Shows a title and a subtitle from string resources in a row inflated from a layout.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pribemex.dailyyoga.go.weightloss.loseweight.R

class RateItemAutoView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private var titleTv: TextView
    private var subtitleTv: TextView

    init {
        inflate(context, R.layout.layout_rate_item, this)
        titleTv = findViewById(R.id.title)
        subtitleTv = findViewById(R.id.subtitle)
    }

    fun setTexts(titleRes: Int, subtitleRes: Int) {
        // A resource id of 0 or below leaves that text unchanged, so either text can be set alone.
        if (titleRes > 0) {
            titleTv.text = context.getString(titleRes)
        }
        if (subtitleRes > 0) {
            subtitleTv.text = context.getString(subtitleRes)
        }
    }
}
