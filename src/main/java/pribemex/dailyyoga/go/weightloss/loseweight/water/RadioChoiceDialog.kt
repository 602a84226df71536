package pribemex.dailyyoga.go.weightloss.loseweight.water

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatRadioButton
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialogFragment

class RadioChoiceDialog : BaseDialogFragment {

    private lateinit var option0Layout: View
    private lateinit var option0Radio: AppCompatRadioButton
    private lateinit var option1Layout: View
    private lateinit var option1Radio: AppCompatRadioButton

    private var listener: SelectionListener? = null
    private var selectedOption = 0

    constructor() : super()

    constructor(option: Int, listener: SelectionListener) : super() {
        this.selectedOption = option
        this.listener = listener
    }

    companion object {
        fun create(selected: Int, listener: SelectionListener): RadioChoiceDialog {
            return RadioChoiceDialog(selected, listener)
        }
    }

    interface SelectionListener {
        fun onOptionSelected(option: Int)
    }

    private fun bindViews(root: View?) {
        if (root == null) return
        option0Layout = root.findViewById(R.id.option0_layout)
        option0Radio = root.findViewById(R.id.option0_radio)
        option1Layout = root.findViewById(R.id.option1_layout)
        option1Radio = root.findViewById(R.id.option1_radio)
    }

    private fun setupClickListeners() {
        option0Layout.setOnClickListener { selectOption0(this, it) }
        option1Layout.setOnClickListener { selectOption1(this, it) }
        updateRadioStates()
    }

    private fun updateRadioStates() {
        if (selectedOption == 0) {
            option0Radio.isChecked = true
            option1Radio.isChecked = false
        } else {
            option0Radio.isChecked = false
            option1Radio.isChecked = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_radio_choice, container)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        // Re-created by the system, the dialog has lost its caller's listener, so it closes instead of
        // taking a choice that would reach no one.
        if (listener == null) dismissSafely()
        setWidthRatio(0.667f)
        bindViews(view)
        setupClickListeners()
        return view
    }

    private fun selectOption0(dialog: RadioChoiceDialog, view: View) {
        with(dialog) {
            selectedOption = 0
            updateRadioStates()
            listener?.onOptionSelected(0)
            dismissSafely()
        }
    }

    private fun selectOption1(dialog: RadioChoiceDialog, view: View) {
        with(dialog) {
            selectedOption = 1
            updateRadioStates()
            listener?.onOptionSelected(1)
            dismissSafely()
        }
    }
}
