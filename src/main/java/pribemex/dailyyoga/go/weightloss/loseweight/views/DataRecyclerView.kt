/*
 * A RecyclerView that carries a nullable, untyped list for callers; nothing in the class reads it.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class DataRecyclerView : RecyclerView {
    var dataList: List<Any>? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
