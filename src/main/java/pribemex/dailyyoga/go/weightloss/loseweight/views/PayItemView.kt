/*
 * Renders one payment plan row from PayItemData and keeps its texts inside the row width. bindData
 * fills the texts, the label visibility, the width and the click handler. setSmallText can drop
 * the texts to smaller fixed sizes and then queues a fit pass that shrinks any text still wider
 * than the row. setCompact and setChecked only toggle the spacer and the selected state.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import model.PayItemData
import pribemex.dailyyoga.go.weightloss.loseweight.R

class PayItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // The layout is inflated before any lazy lookup runs, so each lazy findViewById finds its
        // child on first use.
        inflate(context, R.layout.layout_pay_item, this)
    }

    private val payDiscountTv by lazy { findViewById<AppCompatTextView>(R.id.pay_discount_tv) }
    private val payLayout by lazy { findViewById<ConstraintLayout>(R.id.pay_layout) }

    private val weekTv by lazy { findViewById<AppCompatTextView>(R.id.week_tv) }
    private val durationTv by lazy { findViewById<AppCompatTextView>(R.id.duration_tv) }
    private val freeTrailTv by lazy { findViewById<AppCompatTextView>(R.id.freetrail_tv) }
    private val weekPriceTv by lazy { findViewById<AppCompatTextView>(R.id.week_price_tv) }
    private val totalPriceTv by lazy { findViewById<AppCompatTextView>(R.id.totle_price_tv) }

    private val space1 by lazy { findViewById<View>(R.id.space_view) }

    /**
     * Shows [data] in a row [width] px wide; the discount label shows on the featured plan only,
     * the free-trial label when the plan has one. A click on the row goes to [listener].
     */
    fun bindData(data: PayItemData, listener: View.OnClickListener?, width: Int) {
        durationTv.text = data.duration
        weekPriceTv.text = data.weekPrice
        totalPriceTv.text = data.totalPrice
        payDiscountTv.text = data.discount
        payDiscountTv.visibility = if (data.featured && data.discount.isNotEmpty()) View.VISIBLE else View.GONE
        freeTrailTv.visibility = if (data.hasTrial) View.VISIBLE else View.GONE
        // Existing layout params are reused and only their width changes; a view with none gets
        // new params of that width and wrap-content height. Assigning layoutParams triggers a new
        // layout.
        layoutParams = (layoutParams ?: LayoutParams(width, LayoutParams.WRAP_CONTENT)).also { it.width = width }
        setOnClickListener(listener)
    }

    /** A compact row leaves out the spacer between its texts. */
    fun setCompact(compact: Boolean) {
        space1.visibility = if (compact) View.GONE else View.VISIBLE
    }

    /** Marks the row as the chosen plan. */
    fun setChecked(checked: Boolean) {
        isSelected = checked
        // Both the row and its inner layout take the state, so selector backgrounds on either
        // respond.
        payLayout.isSelected = checked
    }

    /**
     * With false the current sizes stay as they are; either way a fit pass is queued.
     */
    fun setSmallText(isSmall: Boolean) {
        if (isSmall) {
            durationTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.small_text_size_40)
            )
            freeTrailTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.small_text_size_36)
            )
            weekPriceTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.small_text_size_47)
            )
            weekTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.small_text_size_40)
            )
            totalPriceTv.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen.small_text_size_36)
            )
        }
        scheduleTextFit()
    }

    private fun scheduleTextFit() {
        // Posted so the fit runs after a layout pass, when width holds the row's measured size.
        weekPriceTv.post {
            fitAllTexts()
        }
    }

    private fun fitAllTexts() {
        fitTextSize(durationTv)
        fitTextSize(freeTrailTv)
        fitTextSize(weekPriceTv)
        fitTextSize(weekTv)
        fitTextSize(totalPriceTv)
    }

    // Shrinks the text so that it fits into the available width
    private fun fitTextSize(textView: TextView) {
        val text = textView.text.toString()
        val textWidth = textView.paint.measureText(text)
        // The whole row width less one margin is the space each text may use; each text is
        // measured on one line and checked on its own. For example, 279 px of space and a text
        // measuring 310 px give a ratio of 0.9, so a 40 px text becomes 36 px. A ratio of 1 or
        // more leaves the size unchanged, so fitting only ever shrinks.
        val parentWidth = width - resources.getDimension(R.dimen.smaller_margin_21)
        val scaleRatio = parentWidth / textWidth

        if (scaleRatio < 1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.textSize * scaleRatio)
        }
    }
}
