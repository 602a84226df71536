package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import locale.LocaleUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R

class TTsHeadItemViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    val ivStatusIv by lazy { findViewById<ImageView>(R.id.iv_check_status) }
    val ivSound by lazy { findViewById<ImageView>(R.id.iv_sound) }


    init {

        inflate(
            context,
            if (LocaleUtils.isRtl(context)) R.layout.tts_head_uu_v2 else R.layout.tts_head_uu_v2_ltr,
            this
        )
    }


    fun updateStatusIcon(isSelected: Boolean) {
        if (isSelected) {
            ivStatusIv.setImageResource(R.drawable.ic_status_v2_on)
        } else {
            ivStatusIv.setImageResource(R.drawable.ic_status_v2_off)
        }
    }


}
