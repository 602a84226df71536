package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.language.MultiLanguageUtil
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R

class ConfirmDialog2(context: Context) : BaseDialog2(context) {

    private val titleView: TextView by lazy { findViewById<TextView>(R.id.btn_confirm) }
    private var listener: ClickListener? = null

    fun setListener(listener: ClickListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_workout_finished_confirm_v2
    }

    override fun initViews() {
        super.initViews()
        val tv = findViewById<TextView>(R.id.tv_detail)
        if (MultiLanguageUtil.currentLocale.language != StringDecoder.decode("", "")) {
            tv.typeface = ResourcesCompat.getFont(getContext(), R.font.b_language_2)
        }
        titleView.setOnClickListener(this::onActionClick)
    }

    private fun onActionClick(view: View) {
        val listener = this.listener
        listener?.onConfirm()
        this.dismiss()
    }

    open interface ClickListener {
        fun onConfirm()
    }
}
