/*
 * Makes a NestedScrollView whose scrolling can be turned off at runtime by setting scrollable to
 * false.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class LockableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
    var scrollable = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // When locked, the view never takes over touches from its children.
        return if (!scrollable)
            false
        else
            super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (ev.action == MotionEvent.ACTION_DOWN)
            // If a view returns false on ACTION_DOWN, Android does not send it the rest of that
            // gesture, so a locked view cannot start a scroll. Other actions still go to super.
            if (scrollable) super.onTouchEvent(ev) else false
        else
            super.onTouchEvent(ev)
    }

}
