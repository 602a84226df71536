package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * The row of body-shape marks under the guide's shape pager: one mark a page, the current one
 * highlighted. A tap on a mark reports its index; with auto play the row walks from the last
 * position to the default one, reporting each index so the pager follows.
 */
class BannerInstructView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var clickListener: ((Int) -> Unit)? = null
    private var current = 0

    init {
        orientation = HORIZONTAL
    }

    fun setClickListener(listener: (Int) -> Unit) {
        clickListener = listener
    }

    /** Builds the marks and selects [position] without reporting it. */
    fun setConfigSilently(count: Int, position: Int, autoPlay: Boolean) {
        build(count)
        setAddress(position)
    }

    /** Builds the marks at [lastPosition]; with [autoPlay] it then steps to [position]. */
    fun setConfig(count: Int, position: Int, autoPlay: Boolean, lastPosition: Int) {
        build(count)
        setAddress(lastPosition)
        if (autoPlay && position != lastPosition) {
            postDelayed({ select(position, true) }, 300)
        } else {
            select(position, true)
        }
    }

    /** Moves the highlight to [position], as when the pager was swiped there. */
    fun setAnimation(position: Int) {
        setAddress(position)
        getChildAt(position)?.animate()?.scaleX(1.2f)?.scaleY(1.2f)?.setDuration(150)
            ?.withEndAction { getChildAt(position)?.animate()?.scaleX(1f)?.scaleY(1f)?.start() }
            ?.start()
    }

    fun setAddress(position: Int) {
        current = position
        for (i in 0 until childCount) {
            val mark = getChildAt(i)
            mark.isSelected = i == position
            (mark.background as? GradientDrawable)?.setColor(if (mark.isSelected) Color.rgb(255, 87, 34) else Color.LTGRAY)
        }
    }

    private fun select(position: Int, report: Boolean) {
        setAddress(position)
        if (report) clickListener?.invoke(position)
    }

    private fun build(count: Int) {
        if (childCount == count) return
        removeAllViews()
        val size = (12 * resources.displayMetrics.density).toInt()
        for (i in 0 until count) {
            val mark = View(context)
            mark.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.LTGRAY)
            }
            mark.setOnClickListener { select(i, true) }
            addView(mark, LayoutParams(size, size).apply { marginStart = size / 2; marginEnd = size / 2 })
        }
        setAddress(current)
    }
}
