package app.dialog

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.WorkoutActivity
import app.language.MultiLanguageUtil
import app.prefs.ScreenUtils
import app.prefs.UnitConverter
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.VibrateHelper
import pribemex.dailyyoga.go.weightloss.loseweight.views.RulerView
import pribemex.dailyyoga.go.weightloss.loseweight.views.UnitSelectBarH

class BodyMetricsDialog(context: Context, private val mode: Int) : BaseDialog(context) {

    companion object {
        @JvmField
        val EXTRA_TAG: String = StringDecoder.decode(
            "",
            ""
        )
        @JvmField
        val EXTRA_GENDER: String = StringDecoder.decode(
            "",
            ""
        )
        @JvmField
        val EXTRA_WEIGHT: String = StringDecoder.decode(
            "",
            ""
        )
        @JvmField
        val EXTRA_UNIT: String = StringDecoder.decode(
            "",
            ""
        )
        @JvmField
        val EXTRA_HEIGHT: String = StringDecoder.decode(
            "",
            ""
        )
    }

    private var unit = 0
    private var gender = 1
    private var weight = 60f
    private var height = 170f
    private var selectAnim = true

    private lateinit var panelTop: ConstraintLayout
    private lateinit var weightUnitBar: UnitSelectBarH
    private lateinit var weightValue: TextView
    private lateinit var weightRuler: RulerView
    private lateinit var weightLabel: TextView
    private lateinit var divider: View
    private lateinit var spaceFirst: Space
    private lateinit var spaceSecond: Space
    private lateinit var spaceThird: Space
    private lateinit var panelBottom: ConstraintLayout
    private lateinit var heightUnitBar: UnitSelectBarH
    private lateinit var heightValue: TextView
    private lateinit var heightRuler: RulerView
    private lateinit var heightLabel: TextView
    private lateinit var hintText: TextView
    private lateinit var closeButton: ImageView
    private lateinit var cancelButton: ImageView

    override fun getLayoutResId(): Int = R.layout.dialog_body_info

    override fun setupViews() {
        super.setupViews()
        selectAnim = getNavigationBarHeight() == 0
        loadDefaults()
        loadInitialValues()
        setupWeightUnitBar()
        setupHeightUnitBar()
        updateLayout()
        toggleUnit()
        closeButton.setOnClickListener {
            dismiss()
        }
        cancelButton.setOnClickListener {
            dismiss()
        }
    }

    override fun setupClickListeners() {
        super.setupClickListeners()
        bindWeightRuler()
        bindHeightRuler()
    }

    override fun buildResultIntent(): Intent {
        return Intent().apply {
            putExtra(EXTRA_GENDER, gender)
            putExtra(EXTRA_WEIGHT, weight)
            putExtra(EXTRA_UNIT, unit)
            putExtra(EXTRA_HEIGHT, getHeightInUnit())
        }
    }

    override fun initViews() {
        super.initViews()
        panelTop = findViewById(R.id.cslTop)
        weightUnitBar = findViewById(R.id.usb_weight)
        weightValue = findViewById(R.id.tv_weight_value)
        weightLabel = findViewById(R.id.tv_weight_unit)
        weightRuler = findViewById(R.id.rv_weight)
        divider = findViewById(R.id.view_divider)
        spaceFirst = findViewById(R.id.space_first)
        spaceSecond = findViewById(R.id.space_second)
        spaceThird = findViewById(R.id.space_third)
        panelBottom = findViewById(R.id.cslBottom)
        heightUnitBar = findViewById(R.id.usb_height)
        heightValue = findViewById(R.id.tv_height_value)
        heightLabel = findViewById(R.id.tv_height_unit)
        heightRuler = findViewById(R.id.rv_height)
        hintText = findViewById(R.id.tv_hint)
        closeButton = findViewById(R.id.iv_cancel)
        cancelButton = findViewById(R.id.iv_close)
    }

    private fun loadDefaults() {
        weight = if (mode == 0) {
            getScreenHeightDp()
        } else {
            UnitConverter.getWeight(context)
        }
        gender = getScreenWidth()
    }

    private fun loadInitialValues() {
        height = getScreenWidthDp()
        unit = getNavigationBarHeight()
        if (unit == 3) {
            height /= 12
        }
    }

    private fun updateLayout() {
        when (mode) {
            1 -> {
                panelTop.visibility = View.GONE
                divider.visibility = View.GONE
            }
            0, 3 -> {
                panelBottom.visibility = View.GONE
                divider.visibility = View.GONE
                if (mode == 3) {
                    hintText.text = context.getString(2131951966)
                } else {
                    hintText.text = context.getString(2131953583)
                }
            }
            else -> {
                panelBottom.visibility = View.VISIBLE
                panelTop.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE
                spaceSecond.layoutParams.height = ScreenUtils.dp2px(context, 20f)
                spaceFirst.layoutParams.height = ScreenUtils.dp2px(context, 20f)
                spaceThird.layoutParams.height = ScreenUtils.dp2px(context, 30f)
                val textSize = context.resources.getDimensionPixelOffset(2131166793).toFloat()
                weightValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                heightValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
        }
    }

    private fun toggleUnit() {
        if (selectAnim) {
            unit = 0
            gender = 1
        } else {
            unit = 3
            gender = 0
        }
        updateWeightUi()
        updateLabels()
    }

    private fun updateLabels() {
        updateHeightLabel()
        configureHeightRuler()
    }

    private fun updateHeightLabel() {
        if (unit == 3) {
            val lowerCase = context.getString(R.string.lb_ft).lowercase(MultiLanguageUtil.getCurrentLocale())
            heightLabel.text = lowerCase
        } else {
            val lowerCase = context.getString(R.string.lb_cm).lowercase(MultiLanguageUtil.getCurrentLocale())
            heightLabel.text = lowerCase
        }
    }

    private fun configureHeightRuler() {
        if (unit == 3) {
            height = roundToTenth(height)
            heightRuler.configure(height, 3.3f, 8.2f, 0.1f, 10)
        } else {
            height = WorkoutActivity.clampHeight(height)
            heightRuler.configure(height, 100f, 250f, 1f, 10)
        }
    }

    private fun updateWeightUi() {
        updateWeightLabel()
        updateWeightValue()
    }

    private fun updateWeightLabel() {
        if (gender == 1) {
            val lowerCase = context.getString(R.string.lb_kg).lowercase(MultiLanguageUtil.getCurrentLocale())
            weightLabel.text = lowerCase
        } else {
            val lowerCase = context.getString(R.string.lb_lb).lowercase(MultiLanguageUtil.getCurrentLocale())
            weightLabel.text = lowerCase
        }
    }

    private fun updateWeightValue() {
        if (gender == 1) {
            weight = roundToTenth(weight)
            weightRuler.configure(weight, 20f, 250f, 0.1f, 10)
        } else {
            weight = roundToTenth(weight)
            weightRuler.configure(weight, 44.1f, 550f, 0.1f, 10)
        }
        weightValue.text = weight.toString()
    }

    private fun bindWeightRuler() {
        var headVal = false
        var weightVal = 0f
        weightRuler.setOnValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChanged(value: Float, fromUser: Boolean) {
                weightValue.setText(roundToTenth(value).toString())
                weight = value
                if (weightVal != value) {
                    // no vibration for the initial value
                    if (headVal) {
                        VibrateHelper.vibrate(context)
                    }
                    weightVal = value
                }
                headVal = true
            }
        })
    }

    private fun bindHeightRuler() {
        var headVal = 0f
        var weightVal = 0f
        var started = false
        heightRuler.setOnValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChanged(value: Float, fromUser: Boolean) {
                if (unit == 3) {
                    height = value
                    heightValue.setText(roundToTenth(height).toString())
                    if (headVal != value && started) {
                        VibrateHelper.vibrate(heightRuler.context)
                    }
                    headVal = value
                } else {
                    heightValue.text = "" + value.toInt()
                    height = value
                    if (weightVal != value && started) {
                        VibrateHelper.vibrate(heightRuler.context)
                    }
                    weightVal = value
                }
                started = true
            }
        })
    }

    private fun setupWeightUnitBar() {
        val rightText = context.getString(R.string.lb_lb).lowercase(MultiLanguageUtil.getCurrentLocale())
        val leftText = context.getString(R.string.lb_kg).lowercase(MultiLanguageUtil.getCurrentLocale())
        weightUnitBar.setUnits(leftText, rightText, selectAnim, object : UnitSelectBarH.SelectionListener {
            override fun onSelectionChanged(isSelect: Boolean) {
                VibrateHelper.vibrate(context)
                selectAnim = isSelect
                heightUnitBar.setSelectAnim(selectAnim)
                if (isSelect) {
                    if (gender == 1){
                        return
                    }
                    convertValues()
                    toggleUnit()
                } else {
                    if (gender == 0){
                        return
                    }
                    convertValues()
                    toggleUnit()
                }
            }
        })
    }

    private fun setupHeightUnitBar() {
        val rightText = context.getString(R.string.lb_ft).lowercase(MultiLanguageUtil.getCurrentLocale())
        val leftText = context.getString(R.string.lb_cm).lowercase(MultiLanguageUtil.getCurrentLocale())
        heightUnitBar.setUnits(leftText, rightText, selectAnim, object : UnitSelectBarH.SelectionListener {
            override fun onSelectionChanged(isSelect: Boolean) {
                VibrateHelper.vibrate(context)
                selectAnim = isSelect
                weightUnitBar.setSelectAnim(selectAnim)
                if (isSelect) {
                    if (unit == 0) {
                        return
                    }
                    convertValues()
                    toggleUnit()
                } else {
                    if (unit == 3) {
                        return
                    }
                    convertValues()
                    toggleUnit()
                }
            }
        })
    }

    private fun convertValues() {
        if (selectAnim) {
            height = UnitConverter.toCentimeters((height * 12).toDouble(), 3).toFloat()
            weight = UnitConverter.toKilogramsOrZero(weight.toDouble(), 0).toFloat()
        } else {
            height = (UnitConverter.fromCentimeters(height.toDouble(), 3).toFloat()) / 12f
            weight = UnitConverter.toPounds(weight.toDouble(), 1).toFloat()
        }
    }

    private fun getHeightInUnit(): Float {
        return if (unit == 3) {
            height * 12
        } else {
            height
        }
    }
}
