package app.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R

class ChoiceDialogView(context: Context) : BaseDialog2(context) {

    private val leftOption: ConstraintLayout by lazy { findViewById(R.id.cl_sun) }
    private val rightOption: ConstraintLayout by lazy { findViewById(R.id.cl_mon) }
    private val leftIcon: ImageView by lazy { findViewById(R.id.image_icon_monday) }
    private val rightIcon: ImageView by lazy { findViewById(R.id.image_icon_sunday) }
    private val confirmText: TextView by lazy { findViewById(R.id.tv_confirm) }

    private var listener: SelectionListener? = null

    fun interface SelectionListener {
        fun onSelected(index: Int)
    }

    fun setListener(listener: SelectionListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.dialog_loading

    override fun initViews() {
        super.initViews()

        var day = AppPrefs.getFirstDayOfWeek(context)
        updateSelection(day)

        leftOption.setOnClickListener {
            day = 1
            updateSelection(1)
        }

        rightOption.setOnClickListener {
            day = 0
            updateSelection(0)
        }

        confirmText.setOnClickListener {
            AppPrefs.setFirstDayOfWeek(context, day)
            listener?.onSelected(day)
            AnalyzeUtils.logEventWithValue(
                context,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )

            dismiss()
        }
    }

    private fun updateSelection(index: Int) {
        if (index == 1) {
            leftOption.setBackgroundResource(R.drawable.bg_sunday_edcdfa_radius_12)
            rightOption.setBackgroundResource(R.drawable.bg_monday_f3f3f3_radius_12)
            leftIcon.setImageResource(R.drawable.icon_sunday_selected)
            rightIcon.setImageResource(R.drawable.icon_monday_un_select)
        } else {
            leftOption.setBackgroundResource(R.drawable.bg_monday_f3f3f3_radius_12)
            rightOption.setBackgroundResource(R.drawable.bg_sunday_edcdfa_radius_12)
            leftIcon.setImageResource(R.drawable.icon_monday_un_select)
            rightIcon.setImageResource(R.drawable.icon_sunday_selected)
        }
    }
}
