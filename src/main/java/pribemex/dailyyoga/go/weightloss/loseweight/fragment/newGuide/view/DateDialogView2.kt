/*
 * Inflates layout_date_dialog2 into this LinearLayout and exposes its date label as dateTv, so
 * callers can set the date text directly.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.fragment.newGuide.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import pribemex.dailyyoga.go.weightloss.loseweight.R

class DateDialogView2(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var dateTv: TextView? = null

    init {
        View.inflate(context, R.layout.layout_date_dialog2, this)
        bindViews()
    }

    fun bindViews() {
        // Stays null if the inflated layout has no tv_date_label view.
        dateTv = findViewById(R.id.tv_date_label)
    }
}
