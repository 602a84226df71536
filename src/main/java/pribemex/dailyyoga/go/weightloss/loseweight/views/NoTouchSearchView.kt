package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.SearchView

/** A search box that only shows the query: touches go to the layout around it, which opens the search page. */
class NoTouchSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SearchView(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = true

    override fun onTouchEvent(event: MotionEvent?): Boolean = false
}
