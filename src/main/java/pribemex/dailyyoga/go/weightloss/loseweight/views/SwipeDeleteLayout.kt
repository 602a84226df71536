package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A list row whose front view (the last child) slides left to show the delete view behind it
 * (the first child); a swipe past half the row asks for the delete at once.
 */
class SwipeDeleteLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var deleteListener: (() -> Unit)? = null
    private var stateListener: ((Boolean) -> Unit)? = null
    var isOpen = false
        private set

    fun setOnDeleteClickListener(listener: (() -> Unit)?) {
        deleteListener = listener
    }

    fun setOnSwipeStateChangedListener(listener: ((Boolean) -> Unit)?) {
        stateListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = ev.x
            MotionEvent.ACTION_MOVE -> return abs(ev.x - downX) > touchSlop
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled) return false
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            val dx = ev.x - downX
            when {
                dx < -width / 2f -> { close(); deleteListener?.invoke() }
                dx < -touchSlop -> open()
                dx > touchSlop -> close()
            }
        }
        return true
    }

    fun open() {
        if (childCount < 2) return
        getChildAt(childCount - 1).translationX = -getChildAt(0).width.toFloat()
        isOpen = true
        stateListener?.invoke(true)
    }

    fun close() {
        reset()
        stateListener?.invoke(false)
    }

    /** Back to closed at once, without telling the listener. */
    fun reset() {
        if (childCount > 0) getChildAt(childCount - 1).translationX = 0f
        isOpen = false
    }
}
