/*
 * Returning false from both touch methods means the pager neither takes gestures from its children
 * nor acts on any itself; setCurrentItem still changes pages.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager that turns its pages only from code: swipes go to the pages' own views. */
class NoScrollViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    /**
     * The lint suppression covers the missing performClick, since no click is handled here.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = false
}
