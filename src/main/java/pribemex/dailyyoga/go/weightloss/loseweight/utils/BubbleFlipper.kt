/*
 * Cycles one TextView through a list of bubbles on the main looper. start5 adds the view to parent
 * once and shows the first bubble; the runnable then reposts itself every 5 s. Detaching the view
 * stops the cycle, and attaching it again restarts it after a full 5 s.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Shows one bubble at a time in [parent] (an icon beside a line of text) and moves on to the next
 * every five seconds, from the first again after the last.
 */
class BubbleFlipper(context: Context, private val parent: FrameLayout) {

    class BubbleData(val icon: Int, val name: String, val text: String)

    private val handler = Handler(Looper.getMainLooper())
    private val bubbleView = TextView(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private var bubbles: List<BubbleData> = emptyList()
    private var index = 0
    /**
     * Shows the bubble at index, then advances and wraps around; with three bubbles the order is
     * 0, 1, 2, 0 and so on.
     */
    private val next = object : Runnable {
        override fun run() {
            if (bubbles.isEmpty()) return
            show(index)
            index = (index + 1) % bubbles.size
            // Removing before posting keeps only one pending run, even when start5 is called
            // twice.
            handler.removeCallbacks(this)
            handler.postDelayed(this, 5000)
        }
    }

    init {
        bubbleView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                handler.removeCallbacks(next)
                if (bubbles.isNotEmpty()) handler.postDelayed(next, 5000)
            }

            override fun onViewDetachedFromWindow(v: View) {
                handler.removeCallbacks(next)
            }
        })
    }

    fun setBubbles(bubbles: List<BubbleData>) {
        this.bubbles = bubbles
        // A new list starts from its first bubble but is not shown until start5 or the next run.
        index = 0
    }

    fun start5() {
        handler.removeCallbacks(next)
        if (bubbles.isEmpty()) return
        if (bubbleView.parent == null) parent.addView(bubbleView)
        next.run()
    }

    private fun show(position: Int) {
        val bubble = bubbles[position]
        bubbleView.setCompoundDrawablesRelativeWithIntrinsicBounds(bubble.icon, 0, 0, 0)
        bubbleView.text = bubble.text
    }
}
