package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import locale.LocaleUtils
import app.prefs.ProgressUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R

class TTsHeadItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private val ttsIv by lazy { findViewById<ImageView>(R.id.tts_iv) }
    private val ttsVoiceTitleTv by lazy { findViewById<TextView>(R.id.tts_voice_title_tv) }
    private val ttsVoiceDesTv by lazy { findViewById<TextView>(R.id.tts_voice_des_tv) }
    private val ivStatusIv by lazy { findViewById<ImageView>(R.id.iv_status_iv) }
    private val ttsSelectStateTv by lazy { findViewById<TextView>(R.id.tts_select_state_tv) }

    private var viewMode = MODE_NORMAL

    companion object {
        const val MODE_LIST = 0
        const val MODE_NORMAL = 1
    }

    init {

        inflate(
            context,
            if (LocaleUtils.isRtl(context)) R.layout.tts_head_uu_ltr else R.layout.tts_head_uu,
            this
        )
    }

    fun updateLayoutForMode(mode: Int) {
        this.viewMode = mode
        if (mode == MODE_LIST) {
            ivStatusIv.visibility = View.VISIBLE
            ttsSelectStateTv.visibility = View.GONE
            ttsVoiceDesTv.visibility = View.GONE
            val lp =
                ttsVoiceTitleTv.layoutParams as ConstraintLayout.LayoutParams
            if (LocaleUtils.isRtl(context)) {
                lp.startToEnd = R.id.iv_status_iv
            } else {
                lp.endToStart = R.id.iv_status_iv
            }
            ttsVoiceTitleTv.layoutParams = lp
        }

    }

    fun updateSelectState(isSelected: Boolean) {
        if (viewMode == MODE_NORMAL) {
            if (isSelected) {
                if (ProgressUtils.isTagLevelOne(context)) {
                    ttsSelectStateTv.setBackgroundResource(R.drawable.bg_tts_text_selected_a)
                } else {
                    ttsSelectStateTv.setBackgroundResource(R.drawable.bg_tts_text_selected)
                }
                ttsSelectStateTv.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.icon_white
                    )
                )
            } else {
                ttsSelectStateTv.setBackgroundResource(R.drawable.bg_tts_text_unselected)
                ttsSelectStateTv.setTextColor(ContextCompat.getColor(context, R.color.text_black))
            }
        } else {
            if (isSelected) {
                if (ProgressUtils.isTagLevelOne(context)) {
                    ivStatusIv.setImageResource(R.drawable.ic_select_uu_a)
                } else {
                    ivStatusIv.setImageResource(R.drawable.ic_select_uu)
                }
                ttsSelectStateTv.setTextColor(ContextCompat.getColor(context, R.color.icon_white))

            } else {
                ivStatusIv.setImageResource(R.drawable.ic_unselect_uu)
                ttsSelectStateTv.setTextColor(ContextCompat.getColor(context, R.color.text_black))
            }
        }
    }


    fun setSelectStateText(text: String) {
        ttsSelectStateTv.text = text
    }
}
