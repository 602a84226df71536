package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row whose content (its last child) slides aside to show the menu laid under it at the
 * end (its first child); [OnSwipeItemTouchListener] on the list opens and closes the rows.
 */
class SwipeItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var isOpen = false
        private set

    private fun menuWidth(): Int = if (childCount > 1) getChildAt(0).width else 0

    /** Slides the content (the last child) aside by the menu's width. */
    fun open() {
        isOpen = true
        val shift = menuWidth().toFloat()
        getChildAt(childCount - 1)?.translationX = if (layoutDirection == LAYOUT_DIRECTION_RTL) shift else -shift
    }

    fun close() {
        isOpen = false
        getChildAt(childCount - 1)?.translationX = 0f
    }

    /** A swipe towards the start opens the touched row, the other way closes it; a new touch closes the other open rows. */
    class OnSwipeItemTouchListener(context: Context) : RecyclerView.OnItemTouchListener {
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private var touched: SwipeItemLayout? = null
        private var downX = 0f

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    touched = rv.findChildViewUnder(e.x, e.y) as? SwipeItemLayout
                    for (i in 0 until rv.childCount) {
                        val row = rv.getChildAt(i) as? SwipeItemLayout ?: continue
                        if (row !== touched && row.isOpen) row.close()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val row = touched ?: return false
                    var dx = e.x - downX
                    if (rv.layoutDirection == RecyclerView.LAYOUT_DIRECTION_RTL) dx = -dx
                    if (dx < -touchSlop && !row.isOpen) row.open()
                    if (dx > touchSlop && row.isOpen) row.close()
                }
            }
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }
}
