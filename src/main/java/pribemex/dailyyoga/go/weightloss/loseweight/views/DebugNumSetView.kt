/*
 * Shows a title with minus and plus buttons around an integer, both initialized from XML
 * attributes. The num setter writes the value into numText, so every change to num, including each
 * click's step of one, refreshes the display.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pribemex.dailyyoga.go.weightloss.loseweight.R
import app.strings.ResourceIds

class DebugNumSetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This is a plain property, so assigning it after init does not update titleView.
     */
    var title: String = ""

    private lateinit var titleView: TextView
    private lateinit var minusButton: TextView
    private lateinit var numText: TextView
    private lateinit var plusButton: TextView

    /**
     * There is no bound, so repeated minus clicks take the value below zero.
     */
    var num: Int = 0
        set(value) {
            field = value
            numText.text = num.toString()
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.include_num_set, this, true)
        // bindViews must run before readAttributes, because assigning num writes to the lateinit
        // numText, which throws if it is still unbound. setupListeners runs last so that titleView
        // shows the title read from XML.
        bindViews()
        readAttributes(attrs)
        setupListeners()
    }
    private fun readAttributes(attrs: AttributeSet?) {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, ResourceIds.debugNumSetViewAttrs, 0, 0)
        title = typedArray.getString(1).toString()
        num = typedArray.getInt(0, 0)
        typedArray.recycle()
    }

    private fun onMinusClick(view: DebugNumSetView, v: View) {
        view.num--
        view.numText.text = view.num.toString()
    }

    private fun onPlusClick(view: DebugNumSetView, v: View) {
        view.num++
        view.numText.text = view.num.toString()
    }

    fun bindViews() {
        titleView = findViewById<TextView>(R.id.title_text_view)
        minusButton = findViewById<TextView>(R.id.minus_text_view)
        numText = findViewById<TextView>(R.id.num_text_view)
        plusButton = findViewById<TextView>(R.id.plus_text_view)
    }

    fun setupListeners() {
        titleView.text = title
        numText.text = num.toString()
        minusButton.setOnClickListener { onMinusClick(this, it) }
        plusButton.setOnClickListener { onPlusClick(this, it) }
    }
}
