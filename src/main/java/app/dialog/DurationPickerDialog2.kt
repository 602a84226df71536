package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import core.AppContext
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimestampCache

class DurationPickerDialog2 : BaseSlideDialog() {

    override fun getContentLayoutId(): Int = R.layout.dialog_rest_time_picker

    private var callback: Listener? = null
    private var numberPicker: NumberPickerView? = null
    private var confirmView: TextView? = null
    private var selectedSeconds: Int = 30

    companion object {
        private const val STEP_SECONDS = 5
        private const val MIN_SECONDS = 5
        private const val MAX_SECONDS = 120

        private fun roundToStep(seconds: Int, step: Int): Int = ((seconds + step / 2) / step) * step

        private fun buildDisplayValues(): Array<String> =
            (MIN_SECONDS..MAX_SECONDS step STEP_SECONDS).map { "${it}s" }.toTypedArray()

        private fun indexToSeconds(index: Int): Int = MIN_SECONDS + index * STEP_SECONDS

        private fun secondsToIndex(seconds: Int): Int {
            val rounded = roundToStep(seconds, STEP_SECONDS)
            val clamped = rounded.coerceIn(MIN_SECONDS, MAX_SECONDS)
            return ((clamped - MIN_SECONDS) / STEP_SECONDS)
        }

        @JvmField
        val TAG = StringDecoder.decode("", "")
        fun newInstance(): DurationPickerDialog2 {
            return DurationPickerDialog2()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            selectedSeconds = it.getInt(StringDecoder.decode("", ""), 30)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ida = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            R.layout.dialog_base_slide
        } else {
            R.layout.dialog_base_slide
        }
        val view = inflater.inflate(ida, container, false)



        // 加载内容布局
        val vs = view.findViewById<ViewStub>(R.id.vs_content)
        vs.layoutResource = getContentLayoutId()
        vs.inflate()



        return view
    }

    override fun setupViews() {
        val root = requireView()
        confirmView = root.findViewById(R.id.tv_confirm)
        numberPicker = root.findViewById(R.id.npv_main)

    }


    override fun setupContent() {

        // 设置字体
        val typeface = ResourcesCompat.getFont(AppContext.get(), R.font.inter_semibold)
        numberPicker?.setContentTextTypeface(typeface)

        val displayed = buildDisplayValues()
        numberPicker?.setDisplayedValues(displayed)
        numberPicker?.minValue = 0
        numberPicker?.maxValue = displayed.size - 1

        val saved = AppPrefs.getRestTime(requireContext())
        selectedSeconds = if (saved > 0 && saved != 30) {
            roundToStep(saved, STEP_SECONDS).coerceIn(MIN_SECONDS, MAX_SECONDS)
        } else {
            30
        }
        numberPicker?.value = secondsToIndex(selectedSeconds)
        numberPicker?.setOnValueChangedListener { picker, old, new ->
            selectedSeconds = indexToSeconds(new)
        }

        confirmView?.setOnClickListener {
            try {
                val savedTime = AppPrefs.getRestTime(requireContext())
                if (savedTime != selectedSeconds) {
                    AnalyzeUtils.logEventWithValue(
                        requireContext(),
                        StringDecoder.decode("", ""),
                        selectedSeconds.toString()
                    )
                    TimestampCache.recordTime(StringDecoder.decode("", ""))
                    AppPrefs.setRestTime(requireContext(), selectedSeconds)
                    AppPrefs.saveInt(requireContext(), StringDecoder.decode("", ""), 1)
                }
                callback?.onConfirm()
                dismissWithAnimation()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setListener(callback: Listener?) {
        this.callback = callback
    }

    override fun onResume() {
        super.onResume()

        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val dialog = this.dialog
            dialog?.let {
                val window = it.window
                val layoutParams = window?.attributes
                layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams?.gravity = Gravity.BOTTOM
                window?.attributes = layoutParams
            }
        }
    }

    private fun adjustHeight(view: View, dialog:DurationPickerDialog2) {

            val container = view.findViewById<ViewGroup>(R.id.fl_container)
            container?.let {

                // 计算目标高度（屏幕高度的93%）
                val height = (ScreenUtils.getScreenHeight(dialog.requireContext())) * 0.93f
                val targetHeight = height.toInt()
                val params = it.layoutParams
                params.height = targetHeight
                it.layoutParams = params
            }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.post{
                //调整高度
                adjustHeight(view,this)
            }
        }


    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // 设置导航栏颜色
        dialog.window?.let { window ->
            val windowInsetsController = WindowCompat.getInsetsController(window,window.decorView)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 设置导航栏颜色
                window.navigationBarColor = android.graphics.Color.WHITE
                // 强制导航栏对比度
                window.isNavigationBarContrastEnforced = true
                windowInsetsController?.isAppearanceLightNavigationBars = true
            }
        }

        return dialog
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is Listener) {
            callback = context
        } else if (parentFragment is Listener) {
            callback = parentFragment as Listener
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(StringDecoder.decode("", ""), selectedSeconds)
    }

    override fun dismissWithAnimation() {
        callback?.onDismiss()
        super.dismissWithAnimation()
    }

    interface Listener {
        fun onConfirm()
        fun onDismiss()
    }
}
