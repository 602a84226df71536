package app.guide.recognition

import pribemex.dailyyoga.go.weightloss.loseweight.R
import app.strings.StringDecoder

class GuideFragmentTwo : BaseRecognitionFragment() {
    override fun getTitleRes(): Int = R.string.guide_title_2
    override fun getSubtitleRes(): Int = R.string.customize_goal
    override fun getImageRes(): Int = R.drawable.bg_layout_2
    override fun getButtonTextRes(): Int = R.string.button_next
    companion object {
        @JvmField
        val KEY_ARG = StringDecoder.decode("", "")
    }
}
