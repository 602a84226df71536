/*
 * Turns vertical drags and flings on this view into scroll deltas for a ScrollObserver; the view
 * never moves its own content. Touch moves and fling frames both go through scrollByDelta, which
 * measures against lastTouchY, and a fling is driven by the Scroller polled in computeScroll.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.Scroller
import kotlin.math.abs

class TouchHeightView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    interface ScrollObserver {
        fun onScrolled(deltaY: Float)
        fun onScrollEnd()
    }

    private var scroller = Scroller(context)
    private var observer: ScrollObserver? = null

    private var velocityTracker: VelocityTracker = VelocityTracker.obtain()
    /**
     * Previous Y used as the delta base; null means there is no base yet, so the next sample only
     * sets it.
     */
    private var lastTouchY: Float? = null
    private var minFlingVelocity: Int = 0

    init {
        init()
    }

    override fun computeScroll() {
        super.computeScroll()
        if (scroller.computeScrollOffset()) {
            // Reaching the end frame resets the base and reports the end without a final delta.
            if (scroller.currY == scroller.finalY) {
                lastTouchY = null
                observer?.onScrollEnd()
            } else {
                val currY = scroller.currY
                scrollByDelta(currY.toFloat())
                lastTouchY = currY.toFloat()
                postInvalidate()
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return true
        velocityTracker.addMovement(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.y
                scroller.forceFinished(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                scrollByDelta(event.y)
                lastTouchY = event.y
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // onScrollEnd fires here even when a fling starts, so a fling leads to a second
                // call when it settles.
                startFling()
                observer?.onScrollEnd()
                lastTouchY = null
                return false
            }
        }
        return true
    }

    private fun startFling() {
        // Velocity is in pixels per 500 ms; with minFlingVelocity left at 0, any nonzero velocity
        // starts a fling from Y 0.
        velocityTracker.computeCurrentVelocity(500)
        val yVelocity = velocityTracker.yVelocity
        if (abs(yVelocity) > minFlingVelocity) {
            scroller.fling(0, 0, 0, yVelocity.toInt(), 0, 0, Int.MIN_VALUE, Int.MAX_VALUE)
            postInvalidate()
        }
    }

    private fun scrollByDelta(currY: Float) {
        val lastTY = lastTouchY ?: return
        val deltaY = currY - lastTY
        // The reported delta is negated: dragging down 10 px sends -10. Moves under half a pixel
        // are dropped, yet the caller still advances the base.
        if (abs(deltaY) >= 0.5f) {
            observer?.onScrolled(-deltaY)
        }
    }

    fun setObserver(
        observer: ScrollObserver?
    ) {
        this.observer = observer
    }

    private fun init() {
    }

}
