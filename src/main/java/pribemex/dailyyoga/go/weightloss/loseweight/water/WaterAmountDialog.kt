/*
 * Lets the user type a daily water amount in millilitres or fluid ounces and hands it to a
 * listener. dialogType picks the title, the hint and the allowed ranges, while mode (0
 * millilitres, 1 fluid ounces) is the unit the field currently holds. Switching unit reads the
 * field and caches that number under the old unit. It then shows either the new unit's cached
 * number or a converted one, clamped to that unit's range. Save checks the current unit's range,
 * then either reports (mode, value) and closes or turns the hint red.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.water

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import app.strings.StringDecoder
import units.appendFlOzUnit
import units.appendMlUnit
import units.flOzToMlTable
import units.mlToFlOzTable
import units.UnitType
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialogFragment
import pribemex.dailyyoga.go.weightloss.loseweight.data.Gender
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ThemeManager
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.clearText

class WaterAmountDialog : BaseDialogFragment {

    companion object Factory {
        fun create(
            mode: Int,
            value: Int,
            dialogType: UnitType,
            listener: OnAmountSelectedListener
        ): WaterAmountDialog {
            return WaterAmountDialog(mode, value, dialogType, listener)
        }
    }

    /**
     * bindViews assigns these from onCreateView. setupContent and every click handler read them,
     * so none of those may run before it.
     */
    private lateinit var inputAmount: EditText
    private lateinit var tvTitle: TextView
    private lateinit var tvConfig: TextView
    private lateinit var rbMl: TextView
    private lateinit var rbOz: TextView
    private lateinit var btnSave: View
    private lateinit var imgCancel: View
    
    private var userInfo: Gender = Gender.DEFAULT
    private var dialogType: UnitType = UnitType.ML
    private var mode = 1
    /**
     * These hold the last number seen in each unit, with -1 meaning none yet. A cached number is
     * reused instead of converting when the user switches back to that unit.
     */
    private var savedValueForMode0 = -1
    private var savedValueForMode1 = -1
    /**
     * This is the last number read from the field, in the unit active when it was read. A unit
     * switch changes only the text shown and leaves this unchanged until the next read.
     */
    private var currentValue = 0
    private var listener: OnAmountSelectedListener? = null

    /**
     * The system needs this constructor to re-create the fragment. Fields then keep their defaults
     * and listener stays null.
     */
    constructor() : super()

    constructor(
        mode: Int,
        value: Int,
        dialogType: UnitType,
        listener: OnAmountSelectedListener
    ) : this() {
        this.mode = mode
        this.dialogType = dialogType
        this.currentValue = value
        this.listener = listener
        // Only the starting unit's cache is seeded, so switching away and back shows this number
        // again instead of a reconverted one.
        if (mode == 0) {
            this.savedValueForMode0 = value
        } else {
            this.savedValueForMode1 = value
        }
    }

    private fun bindViews(view: View?) {
        if (view == null) return
        inputAmount = view.findViewById(R.id.inputAmount)
        tvTitle = view.findViewById(R.id.tvTitle)
        tvConfig = view.findViewById(R.id.tvConfig)
        rbMl = view.findViewById(R.id.rbMl)
        rbOz = view.findViewById(R.id.rbOz)
        btnSave = view.findViewById(R.id.btnSave)
        imgCancel = view.findViewById(R.id.btnCancel)
    }

    private fun setupContent() {
        if (dialogType == UnitType.ML) {
            tvTitle.text = getString(R.string.daily_water_ml)
        } else if (dialogType == UnitType.FL_OZ) {
            tvTitle.text = getString(R.string.daily_water_fl_oz)
        }
        rbMl.text = getString(R.string.milliliters)
        rbOz.text = getString(R.string.fluid_ounces)
        rbMl.setOnClickListener { showMl(it) }
        rbOz.setOnClickListener { showFluidOunces(it) }
        btnSave.setOnClickListener { saveData(it) }
        imgCancel.setOnClickListener { dismissSafely() }
        updateModeUi()
        // The value is passed as false because the starting value is already in the starting unit.
        // It is shown as given, or cleared when it is 0 or less.
        updateInputText(false)
        activity?.let { WorkoutUtils.requestFocusOnEdit(it, inputAmount) }
    }

    private fun showMl(view: View) {
        if (mode == 0) return
        // This must run before mode changes, so the typed number is cached under the unit it was
        // typed in. The fluid-ounce handler below keeps the same order.
        readInputValue()
        mode = 0
        updateModeUi()
        savedValueForMode1 = currentValue
        updateInputText(true)
        selectAllInput()
    }

    private fun showFluidOunces(view: View) {
        if (mode == 1) return
        readInputValue()
        mode = 1
        updateModeUi()
        savedValueForMode0 = currentValue
        updateInputText(true)
        selectAllInput()
    }

    /**
     * Highlights the chosen toggle, then rebuilds the bracketed hint. The hint joins a label
     * chosen by dialogType with a decoded amount carrying the current mode's unit suffix.
     */
    private fun updateModeUi() {
        if (mode == 0) {
            rbMl.setBackgroundResource(R.drawable.left_corner_select)
            rbMl.setTextColor(resources.getColor(R.color.moon))
            rbOz.setBackgroundResource(R.drawable.right_corner)
            rbOz.setTextColor(resources.getColor(R.color.gray_v2))
        } else {
            rbMl.setBackgroundResource(R.drawable.left_corner)
            rbMl.setTextColor(resources.getColor(R.color.gray_v2))
            rbOz.setBackgroundResource(R.drawable.right_corner_select)
            rbOz.setTextColor(resources.getColor(R.color.moon))
        }
        val ctx = activity
        if (ctx != null) {
            if (dialogType == UnitType.ML) {
                val unitText: String
                if (mode == 0) {
                    unitText = appendMlUnit(ctx, StringDecoder.decode("BjBJMDU1QzAw", "gcefKFSr"))
                } else {
                    val ozCount = currentValue
                    WorkoutUtils.isInRange33To169(ozCount)
                    val regularOzText = StringDecoder.decode("BDMHMX05", "wKSivYPf")
                    unitText = appendFlOzUnit(ctx, regularOzText)
                }
                val label = getString(R.string.nutri_value)
                tvConfig.text = "($label:$unitText)"
            } else if (dialogType == UnitType.FL_OZ) {
                val unitText = if (mode == 0) {
                    appendMlUnit(ctx, StringDecoder.decode("AjAHMXswMA==", "QOcS1LWa"))
                } else {
                    appendFlOzUnit(ctx, StringDecoder.decode("Rn5-Mw==", "yk48eeFE"))
                }
                val label = getString(R.string.fill_up_to)
                tvConfig.text = "($label:$unitText)"
            }
            val theme = ThemeManager.getInstance(ctx)
            val themeType = theme.themeType
            val dayGray = ctx.resources.getColor(R.color.gray_v3)
            // The hint goes back to gray on every mode change, which also clears the red left by a
            // failed save.
            tvConfig.setTextColor(dayGray)
        }
    }

    private fun readInputValue() {
        try {
            // Empty text counts as 0. Text that is not a valid Int throws, is caught, and leaves
            // currentValue at its previous number.
            currentValue = if (inputAmount.text.isNullOrEmpty()) 0 else inputAmount.text.toString().toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: an ML dialog opened in mode 0 with 2000. Tapping fluid ounces caches 2000 for mode
     * 0; with no ounce number cached, the field shows 2000 passed through mlToFlOzTable and
     * clamped to 33..169. Tapping millilitres again caches that ounce number and shows the cached
     * 2000, which stays 2000 within 1000..5000.
     */
    private fun updateInputText(shouldConvert: Boolean) {
        // Zero or negative values, including the 0 read from an empty field, leave the field empty
        // with no conversion.
        if (currentValue <= 0) {
            clearText(inputAmount)
            return
        }
        if (shouldConvert) {
            // result starts as currentValue in the previous unit. The converter runs only when the
            // new unit has no cached number.
            var result = currentValue
            if (dialogType == UnitType.ML) {
                if (mode == 0) {
                    val cachedMl = savedValueForMode0
                    result = if (cachedMl == -1) result.flOzToMlTable() else cachedMl
                    result = if (result < 1000) 1000 else {
                        if (result > 5000) 5000 else result
                    }
                } else {
                    val cachedFlOz = savedValueForMode1
                    result = if (cachedFlOz == -1) result.mlToFlOzTable() else cachedFlOz
                    result = if (result < 33) 33 else {
                        if (result > 169) 169 else result
                    }
                }
            } else if (dialogType == UnitType.FL_OZ) {
                if (mode == 0) {
                    val cachedMl = savedValueForMode0
                    result = if (cachedMl == -1) result.flOzToMlTable() else cachedMl
                    result = if (result < 50) 50 else {
                        if (result > 1000) 1000 else result
                    }
                } else {
                    val cachedFlOz = savedValueForMode1
                    result = if (cachedFlOz == -1) result.mlToFlOzTable() else cachedFlOz
                    result = if (result < 1) 1 else {
                        if (result > 33) 33 else result
                    }
                }
            }
            inputAmount.setText(result.toString())
        } else {
            inputAmount.setText(currentValue.toString())
        }
    }

    /**
     * An empty field is left alone. Otherwise the field takes focus and all its text is selected,
     * so typing replaces it.
     */
    private fun selectAllInput() {
        if (inputAmount.text == null || inputAmount.text.toString().length <= 0) {
            return
        }
        inputAmount.let {
            it.requestFocus()
            it.selectAll()
        }
    }

    /**
     * The text is selected again each time the dialog comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        selectAllInput()
    }

    /**
     * The field is read first, so the value checked and reported is what is typed now, in the
     * current unit. Valid input goes to the listener before the dialog closes. Invalid input keeps
     * the dialog open, with a red hint and focus back on the field.
     */
    private fun saveData(view: View?) {
        readInputValue()
        if (isInputValid()) {
            val intentListener = listener
            if (intentListener != null) {
                intentListener.onAmountSelected(mode, currentValue)
            }
            dismissSafely()
        } else {
            markInputError()
            activity?.let { WorkoutUtils.requestFocusOnEdit(it, inputAmount) }
        }
    }

    /**
     * Each check pairs with one clamp branch of updateInputText by dialogType and mode. Any
     * dialogType other than ML takes the fluid-ounce pair.
     */
    private fun isInputValid(): Boolean {
        return if (dialogType == UnitType.ML) {
            if (mode == 0) {
                WorkoutUtils.isInRange1000To5000(currentValue)
            } else {
                WorkoutUtils.isInRange33To169(currentValue)
            }
        } else {
            if (mode == 0) {
                WorkoutUtils.isInRange50To1000(currentValue)
            } else {
                WorkoutUtils.isInRange1To33(currentValue)
            }
        }
    }

    private fun markInputError() {
        tvConfig.setTextColor(Color.RED)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_input_water_v2, container)
        // The feature has to be requested before the dialog content is shown.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        activity?.let { userInfo = ThemeManager.getInstance(it).themeType }
        // Re-created by the system, the dialog has lost its caller's listener, so it closes instead of
        // taking an amount that save would deliver to no one.
        if (listener == null) dismissSafely()
        bindViews(view)
        setupContent()
        return view
    }

    interface OnAmountSelectedListener {
        fun onAmountSelected(mode: Int, value: Int)
    }
}
