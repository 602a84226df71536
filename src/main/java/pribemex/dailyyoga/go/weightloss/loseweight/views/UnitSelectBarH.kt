/*
 * Two-option unit switch whose highlight slides between halves: a left selection puts the slider
 * at translationX 0, and a right selection puts it at minus half the bar's width. Clicks flip
 * leftSelected, notify the listener and animate; setUnits sets labels and state without animating,
 * and setSelectAnim animates without notifying.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R

class UnitSelectBarH(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    interface SelectionListener {
        fun onSelectionChanged(isLeftSelected: Boolean)
    }

    private lateinit var sliderView: View
    private lateinit var leftUnitText: TextView
    private lateinit var rightUnitText: TextView

    private var leftSelected = true
    private var selectionListener: SelectionListener? = null

    /**
     * Order matters: the layout must be inflated before the lateinit views are looked up, and they
     * must exist before listeners are bound.
     */
    init {
        inflate(context, R.layout.layout_unit_select_h, this)
        initViews()
        bindListeners()
    }

    private fun initViews() {
        sliderView = findViewById<View>(R.id.bgSlider)
        leftUnitText = findViewById<TextView>(R.id.tvLeft)
        rightUnitText = findViewById<TextView>(R.id.tvRight)
    }

    private fun bindListeners() {
        updateSliderPosition()

        // Clicking the side that is already selected does nothing, so the listener hears only real
        // changes.
        leftUnitText.setOnClickListener {
            if (!leftSelected) {
                leftSelected = true
                selectionListener?.onSelectionChanged(true)
                animateIn()
            }
        }

        rightUnitText.setOnClickListener {
            if (leftSelected) {
                leftSelected = false
                selectionListener?.onSelectionChanged(false)
                animateOut()
            }
        }
    }

    private fun animateIn() {
        // Posting delays reading width until after layout, when the bar has a measured size.
        sliderView.post {
            animateSlider(-width / 2f, 0f)
        }
    }

    private fun animateOut() {
        sliderView.post {
            animateSlider(0f, -width / 2f)
        }
    }

    private fun animateSlider(fromX: Float, toX: Float) {
        // Animates the property named by the decoded string over 100 ms between the given offsets.
        val slider = ObjectAnimator.ofFloat(sliderView, StringDecoder.decode("A3IsbkpsVHQobypY", "rLh1lOci"), fromX, toX)
        slider.setDuration(100)
        slider.start()
    }

    private fun updateSliderPosition() {
        sliderView.post {
            if (leftSelected) {
                sliderView.translationX = 0f
            } else {
                sliderView.translationX = -width / 2f
            }
        }
    }

    fun setUnits(
        leftUnit: String,
        rightUnit: String,
        isLeftSelected: Boolean,
        selectionListener: SelectionListener?,
    ) {
        leftUnitText.text = leftUnit
        rightUnitText.text = rightUnit
        leftSelected = isLeftSelected
        // The listener is only set here, so clicks before setUnits change state without notifying
        // anyone.
        this.selectionListener = selectionListener
        updateSliderPosition()
    }

    fun setSelectAnim(setLeftSelected: Boolean) {
        // Unlike a click, this path never calls the listener.
        if (leftSelected != setLeftSelected) {
            leftSelected = setLeftSelected
            if (setLeftSelected) {
                animateIn()
            } else {
                animateOut()
            }
        }
    }

}
