/*
 * Supplies a statement page to BaseStatementFragment with icon 0, a tracking title, a shared
 * subtitle, and a page key that is decoded on every read.
 */
package app.guide.recognition

import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R

class GuidePageThreeFragment : BaseStatementFragment() {

    companion object {
        val pageKey: String
            get() = StringDecoder.decode("CmUCRzhpAWU1dAR0A20ybhhGFGFfbRNuEjM=","OLDuMee9")
    }

    override fun getIconRes(): Int = 0
    override fun getTitleRes(): Int = R.string.why_tracking_works
    override fun getSubtitleRes(): Int = R.string.did_you_know
}
