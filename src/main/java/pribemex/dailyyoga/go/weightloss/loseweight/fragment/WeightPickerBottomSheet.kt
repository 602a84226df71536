package pribemex.dailyyoga.go.weightloss.loseweight.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ProgressUtils
import app.strings.StringDecoder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimestampCache
import pribemex.dailyyoga.go.weightloss.loseweight.utils.capitalizeFirstLetter
import app.util3.isLandscape
import logging.Logger

class WeightPickerBottomSheet : BottomSheetDialogFragment() {
    private var rootLayout: ConstraintLayout? = null

    private var leftContainer: ViewGroup? = null
    private var leftIcon: ImageView? = null
    private var leftLabel: TextView? = null

    private var rightContainer: ViewGroup? = null
    private var rightIcon: ImageView? = null
    private var rightLabel: TextView? = null

    private var pickerContainer: ViewGroup? = null
    private var cancelButton: View? = null
    private var backgroundView: View? = null

    private var pickerFragment: NumberPickerFragment? = null

    private var savedMode: Int = 0
    private var currentMode: Int = 0
    private var defaultValue: Int = 0
    private var currentValue: Int = 0
    private var listener: Callback? = null

    private val valueListener = NumberPickerFragment.OnValueChangeListener { value ->
        currentValue = value
    }

    private var dismissCallback: (() -> Unit)? = null

    fun setOnDismissCallback(block: () -> Unit) {
        dismissCallback = block
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(StringDecoder.decode("", ""), currentMode)
        outState.putInt(StringDecoder.decode("", ""), currentValue)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setWindowAnimations(-1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLayout = view.findViewById(R.id.root_layout)
        leftContainer = view.findViewById(R.id.left_container)
        leftIcon = view.findViewById(R.id.iv_left)
        leftLabel = view.findViewById(R.id.tv_left_label)
        rightContainer = view.findViewById(R.id.right_container)
        rightIcon = view.findViewById(R.id.iv_right)
        rightLabel = view.findViewById(R.id.tv_right_label)
        pickerContainer = view.findViewById(R.id.picker_container)
        cancelButton = view.findViewById(R.id.tv_cancel)
        backgroundView = view.findViewById(R.id.main_content)
        if (ProgressUtils.isTagLevelOne(context)) {
            backgroundView?.setBackgroundResource(R.drawable.bg_fl_r24)
        }
        savedMode = AppPrefs.getIntPref(
            requireActivity(),
            StringDecoder.decode("", ""),
            0
        )

        currentMode = if (savedInstanceState != null)
            savedInstanceState.getInt(StringDecoder.decode("", ""))
        else
            savedMode

        updateModeSelection(currentMode)

        leftContainer?.setOnClickListener { onLeftClick(it) }
        rightContainer?.setOnClickListener { onRightClick(it) }
        cancelButton?.setOnClickListener { onCancelClick(it) }
        backgroundView?.setOnClickListener { onConfirmClick(it) }

        defaultValue = AppPrefs.getRestTime(requireActivity())
        currentValue = if (savedInstanceState != null)
            savedInstanceState.getInt(StringDecoder.decode("", ""))
        else
            defaultValue

        val unit = getString(R.string.sec)
        showPicker(
            "5 ~ 180 $unit",
            unit.capitalizeFirstLetter(),
            5,
            180,
            currentValue,
            currentMode
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.bottom_sheet_style)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (parentFragment is Callback) {
            listener = parentFragment as Callback
        } else if (activity is Callback) {
            listener = activity as Callback
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }

    private val layoutId: Int
        get() = if (isLandscape()) R.layout.fragment_weight_dialog_land else R.layout.fragment_weight_dialog

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!isAdded) {
            return
        }

        if (isLandscape()) {
            val constraintSet = ConstraintSet()
            constraintSet.clone(activity, layoutId)
            constraintSet.applyTo(rootLayout)
            backgroundView?.let { background ->
                val params = background.layoutParams as ConstraintLayout.LayoutParams
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                background.layoutParams = params
                params.setMargins(0, 0, 0, 0)
                val sidePadding = resources.getDimensionPixelSize(R.dimen.dimen_32dp)
                background.setPadding(sidePadding, 0, sidePadding, 0)
            }
            val paddingBottom = resources.getDimensionPixelSize(R.dimen.dimen_48dp)
            rootLayout?.setPadding(0, 0, 0, paddingBottom)
        } else {
            val constraintSet = ConstraintSet()
            constraintSet.clone(activity, layoutId)
            constraintSet.applyTo(rootLayout)
            backgroundView?.let { background ->
                val params = background.layoutParams as ConstraintLayout.LayoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                background.layoutParams = params
                val margin = resources.getDimensionPixelSize(R.dimen.dimen_22dp)
                val marginTop = resources.getDimensionPixelSize(R.dimen.dimen_12dp)
                params.setMargins(margin, marginTop, margin, 0)
                background.setPadding(0, 0, 0, 0)
            }
            val paddingVertical = resources.getDimensionPixelSize(R.dimen.dimen_30dp)
            rootLayout?.setPadding(0, paddingVertical, 0, paddingVertical)
        }
        adjustSheetBehavior()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setWindowAnimations(R.style.bottom_sheet_anim)
        return dialog
    }

    private fun updateModeSelection(mode: Int) {
        if (mode == 1) {
            unhidePicker()
            if (ProgressUtils.isTagLevelOne(context)) {
                rightIcon?.setImageResource(R.drawable.ic_36_selected)
            } else {
                rightIcon?.setImageResource(R.drawable.ic_36_unselected)
            }
            rightLabel?.setTextColor(resources.getColor(R.color.cl_group_title_color))
            leftIcon?.setImageResource(R.drawable.ic_21_unselected)
            leftLabel?.setTextColor(resources.getColor(R.color.cl_select_toast_text))
        } else {
            hidePicker()
            rightIcon?.setImageResource(R.drawable.ic_21_unselected)
            rightLabel?.setTextColor(resources.getColor(R.color.cl_select_toast_text))
            if (ProgressUtils.isTagLevelOne(context)) {
                leftIcon?.setImageResource(R.drawable.ic_36_selected)
            } else {
                leftIcon?.setImageResource(R.drawable.ic_36_unselected)
            }
            leftLabel?.setTextColor(resources.getColor(R.color.cl_group_title_color))
        }
        currentMode = mode
    }

    private fun onLeftClick(v: View) {
        updateModeSelection(0)
    }

    private fun onRightClick(v: View) {
        updateModeSelection(1)
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        applySelection()
    }

    private fun applySelection() {
        val modeChanged = savedMode != currentMode
        val valueChanged = currentMode == 1 &&
                currentValue != defaultValue

        if (modeChanged || valueChanged) {
            AnalyzeUtils.logEventWithValue(
                context,
                StringDecoder.decode("", ""),
                arguments?.getString(StringDecoder.decode("", ""))
            )
            TimestampCache.recordTime(StringDecoder.decode("", ""))

            if (currentMode == 0) {
                // Mode 0 falls back to the fixed value of 30
                AppPrefs.setRestTime(requireContext(), 30)
                AppPrefs.saveInt(requireContext(), StringDecoder.decode("", ""), 0)
            } else {
                AppPrefs.setRestTime(requireContext(), currentValue)
                AppPrefs.saveInt(requireContext(), StringDecoder.decode("", ""), 1)
            }

            listener?.onValueConfirmed()
        }

        dismiss()
    }

    override fun onResume() {
        super.onResume()
        adjustSheetBehavior()
    }

    private fun adjustSheetBehavior() {
        view?.parent?.let { container ->
            if (container is View) {
                if (isLandscape()) {
                    container.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    container.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                val behavior = BottomSheetBehavior.from<View>(container)
                behavior.isHideable = false
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.addBottomSheetCallback(SheetCallback(behavior))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listener?.onPickerClosed()
        Logger.log(StringDecoder.decode("", ""))
    }

    private fun showPicker(
        description: String,
        title: String,
        min: Int,
        max: Int,
        currentVal: Int,
        mode: Int
    ) {
        try {
            val fm = childFragmentManager
            val existing = fm.findFragmentByTag(StringDecoder.decode("", ""))
            if (existing == null) {
                pickerFragment = NumberPickerFragment()
            } else if (existing is NumberPickerFragment) {
                pickerFragment = existing
            }
            pickerFragment?.setParams(description, title, min, max, currentVal, 1)
            pickerFragment?.setValueChangeListener(valueListener)

            val transaction = fm.beginTransaction()
            transaction.replace(
                R.id.picker_container,
                pickerFragment!!,
                StringDecoder.decode("", "")
            )
            if (mode == 0) {
                transaction.hide(pickerFragment!!)
            }
            transaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun hidePicker() {
        try {
            pickerFragment?.let { transaction ->
                childFragmentManager.beginTransaction().apply {
                    hide(transaction)
                    commit()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun unhidePicker() {
        try {
            pickerFragment?.let { transaction ->
                childFragmentManager.beginTransaction().apply {
                    show(transaction)
                    commit()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface Callback {
        fun onValueConfirmed()
        fun onPickerClosed()
    }

    class SheetCallback(private val behavior: BottomSheetBehavior<View>) :
        BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Dragging snaps the sheet back to the expanded state
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("", "")
    }
}
