/*
 * Shows a dialog where the user picks a birth year from a NumberPickerView whose entries run from
 * 1900 to the current calendar year. The constructor builds everything: it loads the stored year
 * from AppPrefs, inflates the layout, fills the picker with year labels, preselects the stored
 * year and then wires the buttons. The picker works on zero-based indices, so each conversion adds
 * or subtracts minYear. selectedYear follows each scroll, and callers read the chosen year through
 * getYear() after the callback fires. Window size and position are applied in onStart each time
 * the dialog starts.
 */
package app.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import click.BaseClickListener
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.FontCache
import app.prefs.ThemeResources
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import java.util.Calendar
import pribemex.dailyyoga.go.weightloss.loseweight.R

/**
 * 出生年份选择对话框
 * 使用NumberPickerView选择年份
 */
class BirthYearDialog(private val hostContext: Context, private val listener: BirthYearCallback?) : BaseDialog(hostContext) {

    // UI 组件
    private var titleView: TextView? = null
    /**
     * Single-slot array filled from the inflated layout in the constructor; setupPickers and
     * getYear dereference slot 0 with !!, so they must run only after that assignment.
     */
    private val pickers = arrayOfNulls<NumberPickerView>(1)           // 年份选择器数组
    private val okButton: TextView                    // 确定按钮
    private val cancelButton: TextView                // 取消按钮
    private var minYear: Int = 1900                   // 最小年份
    private var maxYear: Int = 2021                   // 最大年份
    private var selectedYear: Int = 1990              // 当前选中的年份

    init {
        if (window != null) {
            // requestFeature must run before any content is set.
            getWindow()?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        window?.setBackgroundDrawableResource(R.color.dialog_overlay)
        titleView = findViewById(R.id.help_title_id)
        
        Calendar.getInstance().setTimeInMillis(System.currentTimeMillis())
        // The upper bound is the current calendar year, so the newest selectable entry is this
        // year.
        maxYear = Calendar.getInstance().get(Calendar.YEAR)
        
        // 获取当前选中的年份
        selectedYear = AppPrefs.getBirthdayYear(hostContext)
        
        // 加载年份选择器布局
        val view = LayoutInflater.from(hostContext).inflate(R.layout.dialog_tunnel_starter, null)
        setContentView(view)
        
        pickers[0] = view.findViewById(R.id.picker_age_year)
        
        okButton = view.findViewById(R.id.year_confirm)
        cancelButton = view.findViewById(R.id.help_title_id)

        pickers[0]?.setContentTextTypeface(FontCache.getInstance().getPrimaryFont(hostContext))
        pickers[0]?.setOnValueChangedListener { picker, oldValue, newValue ->
            onYearChanged(picker, oldValue, newValue)
        }

        // Must run after pickers[0] and maxYear are set, since it builds the labels from minYear
        // to maxYear and then selects the stored year.
        setupPickers()

        // 确定按钮事件
        okButton.setOnClickListener { onOkClicked(it) }
        
        // 取消按钮事件
        cancelButton?.setBackgroundResource(ThemeResources.ThemeHolder.getBackgroundRes())
        cancelButton.setOnClickListener { onCancelClicked(it) }

        // 关闭按钮
        view.findViewById<View>(R.id.body_root)?.setOnClickListener(object : BaseClickListener() {
            override fun onViewClick(view: View?) {
                dismiss()
            }
        })

        // 标题栏样式
        titleView?.setBackgroundResource(ThemeResources.ThemeHolder.getBackgroundRes())

    }

    // 选择年份变化回调
    private fun onYearChanged(picker: NumberPickerView, oldValue: Int, newValue: Int) {
        // 记录当前选中的年份
        selectedYear = getYear()
    }

    // 确定按钮点击
    private fun onOkClicked(view: View) {
        try {
            this@BirthYearDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The listener fires even if dismiss threw, and it receives no year; the receiver calls
        // getYear() to read it.
        listener?.onOk()
    }

    // 取消按钮点击
    private fun onCancelClicked(view: View) {
        try {
            this@BirthYearDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        listener?.onCancelled(this@BirthYearDialog)
    }

    // 配置Window
    private fun setupWindow() {
        window?.apply {
            setBackgroundDrawableResource(R.color.dialog_overlay)
            val params = getAttributes()
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setGravity(Gravity.CENTER)
            setAttributes(params)
        }
    }

    // 设置年份范围
    private fun setupYearRange(picker: NumberPickerView, minYear: Int, maxYear: Int) {
        this.minYear = minYear
        // Example: minYear 1900 and maxYear 2025 give range 125, so there are 126 labels from
        // "1900" to "2025" and index i shows i + 1900.
        val range = maxYear - minYear
        val years = Array(range + 1) { "" }
        for (i in years.indices) {
            years[i] = (i + minYear).toString()
        }
        picker.setMinValue(0)
        // Collapsing the range to one index before swapping in the labels keeps the range no wider
        // than the label array at each step; the full range is set only afterwards.
        picker.setMaxValue(0)
        picker.setDisplayedValues(years)
        picker.setMaxValue(range)
    }

    // 选中指定年份
    private fun selectYear(picker: NumberPickerView, selectedYear: Int, minYear: Int) {
        val thisMinValue = picker.getMinValue()
        val thisMaxValue = picker.getMaxValue()
        // Example: a stored 1990 with minYear 1900 gives index 90. A year before 1900 or after
        // maxYear gives an index outside the picker range, and the picker keeps its current value.
        val targetIndex = selectedYear - minYear
        if (targetIndex >= thisMinValue && targetIndex <= thisMaxValue) {
            picker.setValue(targetIndex)
        }
    }

    // 设置选择器
    private fun setupPickers() {
        setupYearRange(pickers[0]!!, minYear, maxYear)
        selectYear(pickers[0]!!, selectedYear, minYear)
    }

    override fun onStart() {
        super.onStart()
        // Attributes are applied every time the dialog starts: full width, content height,
        // centered.
        setupWindow()
    }

    // 获取选中的年份
    fun getYear(): Int {
        // Maps the index back to a year, e.g. index 90 + 1900 = 1990. It reads the picker
        // directly, so the result is current even before onYearChanged runs.
        return pickers[0]!!.getValue() + minYear
    }

    // 年份选择回调接口
    interface BirthYearCallback {
        fun onOk()
        fun onCancelled(dialog: BaseDialog)
    }
}
