/*
 * Starts from the stored height and unit, or from 160 cm when no height is stored, and sets the
 * ruler up through showUnit. The ruler listener keeps heightCm in centimetres whatever unit is
 * shown, so switching units and saving both start from it. The next button saves first and then
 * moves the guide on.
 */
package app.guide.summary

import android.widget.TextView
import app.prefs.UnitConverter
import app.strings.StringDecoder
import app.ui.goal.BaseGuideFragment
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import pribemex.dailyyoga.go.weightloss.loseweight.views.RulerView

/**
 * The guide's height step: the height is picked on a ruler in cm or in feet and stored as the
 * last input height (cm) with its unit, where the weight step's BMI and the plan read it.
 */
class NewGuideHeightFragment : BaseGuideFragment() {

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("", "")

        fun getTag(): String = TAG
    }

    private var rulerView: RulerView? = null
    private var valueText: TextView? = null
    private var cmText: TextView? = null
    private var ftText: TextView? = null
    private var nextButton: TextView? = null

    /** 0: centimetres; 3: inches, shown on the ruler as feet. */
    private var unit = 0
    /**
     * Held in centimetres in every unit; in feet, the listener converts each ruler value before
     * storing it here.
     */
    private var heightCm = 160f

    override fun getLayoutId(): Int = R.layout.fragment_new_guide_height

    override fun initViews() {
        rulerView = view?.findViewById(R.id.height_ruler)
        valueText = view?.findViewById(R.id.tv_height_value)
        cmText = view?.findViewById(R.id.tv_unit_cm)
        ftText = view?.findViewById(R.id.tv_unit_ft)
        nextButton = view?.findViewById(R.id.btn_next)
    }

    override fun loadArguments() {
        val ctx = requireContext()
        unit = AppPrefs.getHeightUnit(ctx)
        val saved = AppPrefs.getLastInputHeight(ctx)
        if (saved > 0f) heightCm = saved
        rulerView?.setOnValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChanged(value: Float, fromUser: Boolean) {
                // In feet, the ruler value is multiplied by 12 into inches and then converted by
                // UnitConverter as unit 3; for example, 5.5 on the ruler is passed on as 66
                // inches.
                heightCm = if (unit == 0) value else UnitConverter.toCentimeters(value * 12.0, 3).toFloat()
                // Shows the ruler's own value rather than heightCm, using the format UnitConverter
                // gives for 0 in centimetres and 1 in feet.
                valueText?.text = UnitConverter.formatDecimal(if (unit == 0) 0 else 1, value.toDouble())
            }
        })
        cmText?.setOnClickListener { showUnit(0) }
        ftText?.setOnClickListener { showUnit(3) }
        nextButton?.setOnClickListener {
            saveHeight()
            guideActivity?.advance()
        }
        showUnit(unit)
    }

    private fun showUnit(newUnit: Int) {
        // heightCm is set aside because the listener rewrites it whenever the ruler reports a
        // value; restoring it below keeps a unit switch from replacing the height with a rounded
        // ruler value, should configure report one.
        val cm = heightCm
        unit = newUnit
        cmText?.isSelected = unit == 0
        ftText?.isSelected = unit != 0
        if (unit == 0) {
            rulerView?.configure(cm, 100f, 250f, 1f, 10)
        } else {
            // Feet span 3.3 to 8.2 in steps of 0.1; the stored centimetres go to inches through
            // UnitConverter and are then divided by 12 for the ruler.
            rulerView?.configure((UnitConverter.fromCentimeters(cm.toDouble(), 3) / 12).toFloat(), 3.3f, 8.2f, 0.1f, 10)
        }
        heightCm = cm
    }

    /** Stores the chosen height in cm and its unit. */
    fun saveHeight() {
        // A detached fragment has no context, so nothing is saved.
        val ctx = context ?: return
        AppPrefs.saveInputHeight(ctx, heightCm)
        AppPrefs.setHeightUnit(ctx, unit)
    }
}
