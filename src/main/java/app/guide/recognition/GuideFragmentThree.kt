package app.guide.recognition

import pribemex.dailyyoga.go.weightloss.loseweight.R
import app.strings.StringDecoder

class GuideFragmentThree : BaseRecognitionFragment() {
    override fun getTitleRes(): Int = R.string.guide_title_3
    override fun getSubtitleRes(): Int = R.string.guide_des_1
    override fun getImageRes(): Int = R.drawable.bg_layout_3
    override fun getButtonTextRes(): Int = R.string.start
    companion object {
        @JvmField
        val KEY_ARG = StringDecoder.decode("", "")
    }
}
