/*
 * A ViewPager that ignores touch until setScrollable(true) but still turns pages from code. It
 * also carries two lists that the page tracking reads.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A pager of card pages; itemIds holds the workout ids shown on each page, row by row, for the
 * exposure tracking of the pages.
 */
class AutoSizeNoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    var itemIds: List<List<Long>> = emptyList()

    /** The item shown on each page (a workout or a meditation), for the exposure tracking of the pages. */
    var dataList: List<Any> = emptyList()

    /** Whether swipes turn the pages; until set, only code turns them. */
    private var scrollable = false

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    /**
     * While the pager is not scrollable, both touch hooks return false. It neither intercepts nor
     * handles drags, so they go to its children or back to its parents as usual.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = scrollable && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = scrollable && super.onTouchEvent(ev)
}
