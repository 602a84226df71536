package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import click.BaseClickListener
import locale.LocaleUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R

class TTSItemViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val ivIcon by lazy { findViewById<ImageView>(R.id.iv_icon) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_title) }
    private val tvSubTitle by lazy { findViewById<TextView>(R.id.tv_sub_title) }

    init {
        inflate(
            context, if (LocaleUtils.isRtl(context)) R.layout.tts_item_v2_ltr else R.layout.tts_item_v2,
            this
        )
    }

    fun setIconAndTitle(
        @DrawableRes iconRes: Int,
        @StringRes strRes: Int,
        subTitle: String = ""
    ) {
        if (iconRes > 0) {
            ivIcon.setImageResource(iconRes)
        }
        if (strRes > 0) {
            tvTitle.text = context.getString(strRes)
        } else {
            tvTitle.text = ""
        }
        setSubTitle(subTitle)
    }

    fun setSubTitle(subTitle: String) {
        tvSubTitle.text = subTitle
        if (TextUtils.isEmpty(subTitle)) {
            tvSubTitle.visibility = GONE
        } else {
            tvSubTitle.visibility = VISIBLE
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(DefaultClickListener(listener))
    }
}

private class DefaultClickListener(private val listener: View.OnClickListener?) :
    BaseClickListener() {
    override fun onViewClick(view: View) {
        listener?.onClick(view)
    }

}
