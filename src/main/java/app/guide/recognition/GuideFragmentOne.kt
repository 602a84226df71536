package app.guide.recognition

import pribemex.dailyyoga.go.weightloss.loseweight.R
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity

class GuideFragmentOne : BaseRecognitionFragment() {
    override fun getTitleRes(): Int = R.string.guide_title_1
    override fun getSubtitleRes(): Int = R.string.exercises_per_day
    override fun getImageRes(): Int = R.drawable.bg_layout_1
    override fun getButtonTextRes(): Int = R.string.button_detail

    override fun onResume() {
        super.onResume()
        (activity as? NewGuideActivity)?.setTitleTextColor(true)
    }
    companion object {
        @JvmField
        val KEY_ARG = StringDecoder.decode("", "")
    }
}
