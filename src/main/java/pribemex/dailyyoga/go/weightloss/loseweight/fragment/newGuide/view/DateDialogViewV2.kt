/*
 * Inflates its layout into itself in init and keeps the label and unit TextViews in public fields.
 * Those fields stay null only if the layout lacks the ids. getClView returns the view itself.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.fragment.newGuide.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The bubble over the guide charts: a value and, beside it, its unit. */
class DateDialogViewV2(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var dateTv: TextView? = null
    var dateTvTwo: TextView? = null

    init {
        View.inflate(context, R.layout.layout_date_dialog_v2, this)
        dateTv = findViewById(R.id.tv_date_label)
        dateTvTwo = findViewById(R.id.tv_date_unit)
    }

    /** The bubble itself, whose background the charts set. */
    fun getClView(): View = this
}
