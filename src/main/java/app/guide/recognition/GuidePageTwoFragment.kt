/*
 * Supplies a statement page to BaseStatementFragment with icon 0, a progress tip title, a shared
 * subtitle, and a page key that is decoded on every read.
 */
package app.guide.recognition

import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R

class GuidePageTwoFragment : BaseStatementFragment() {

    companion object {
        val pageKey: String
            get() = StringDecoder.decode("eWUORz5pF2UgdFF0K21RbiNGC2EmbQBuIjI=","V3Zn0Wr0")
    }

    override fun getIconRes(): Int = 0
    override fun getTitleRes(): Int = R.string.tip_progress
    override fun getSubtitleRes(): Int = R.string.did_you_know
}
